/*
 * Builds in code a full-screen frame with a half-transparent black background and a white vertical
 * box centered in it, holding a title, a text and a single confirm label. Callers fill the three
 * texts through the setters and register a callback, and a tap on the confirm label reports to
 * that callback. Nothing in this class removes or hides the view, so closing it is left to whoever
 * handles onConfirm.
 */
package com.tordero.shop.module.market;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;

/**
 * A notice over a dimmed screen: title, text and one button that closes it.
 */
public class SimpleNotifyPopView extends FrameLayout {

    public interface NotifyViewCallback {
        void onConfirm();
    }

    private final TextView title;
    private final TextView content;
    private final TextView confirm;
    private NotifyViewCallback notifyViewCallback;

    public SimpleNotifyPopView(Context context) {
        super(context);
        // 0x80000000 is black at half alpha, which dims whatever lies beneath the frame.
        setBackgroundColor(0x80000000);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        // The 16 dp are converted to pixels once and reused for the box's padding and for the gap
        // above the confirm label.
        int padding = ViewUtils.dp2px(context, 16);
        box.setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        content = new TextView(context);
        content.setTextColor(Color.DKGRAY);
        confirm = new TextView(context);
        confirm.setTextColor(0xfff93450);
        confirm.setGravity(Gravity.CENTER);
        confirm.setPadding(0, padding, 0, 0);
        box.addView(title);
        box.addView(content);
        box.addView(confirm);
        addView(box, new LayoutParams(ViewUtils.dp2px(context, 280), LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The field is read at tap time, so a callback set after construction is used, and a tap
        // with no callback does nothing.
        confirm.setOnClickListener(v -> {
            if (notifyViewCallback != null) {
                notifyViewCallback.onConfirm();
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setConfirm(String text) {
        confirm.setText(text);
    }

    public void setNotifyViewCallback(NotifyViewCallback notifyViewCallback) {
        this.notifyViewCallback = notifyViewCallback;
    }
}
