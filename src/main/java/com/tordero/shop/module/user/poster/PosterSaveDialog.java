/*
 * Dialog shown while a poster is being saved. It puts a translucent black backdrop behind the
 * dialog and blocks every user way of closing it: cancel, an outside touch and the back key. Only
 * code can dismiss it.
 */
package com.tordero.shop.module.user.poster;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.tordero.shop.common.view.BaseDialogFragment;
import com.tordero.shop.user.R;

public class PosterSaveDialog extends BaseDialogFragment {

    public PosterSaveDialog() {
        setSize(-2, -2);
    }

    @Override
    public int getContentView() {
        return R.layout.poster_save_dialog;
    }

    @Override
    public void initView(View view) {
        Window window = getDialog().getWindow();
        // All the window and dismissal settings depend on the dialog having a window; without one,
        // the dialog keeps its defaults.
        if (window != null) {
            // In the ARGB colour int, the 0x4C alpha makes this black partly transparent.
            window.setBackgroundDrawable(new ColorDrawable(0x4C000000));
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            setBottom(false);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Returning true consumes the back key so the dialog stays open; any other
                        // key returns false and is handled as usual.
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
