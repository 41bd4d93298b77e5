/*
 * Full-screen replay screen: it gives BaseActivity its layout and view model through the two
 * overrides, and onCreate then keeps the display on, paints the window black and makes the status
 * bar translucent.
 */
package com.tordero.livechat.module.replay;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.livechat.R;

public class LiveReplayActivity extends BaseActivity<LiveReplayViewModel> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleTranslucent();
    }

    /**
     * On Lollipop and later, the window draws its own system bar backgrounds with a translucent
     * status bar and a coloured, non-translucent navigation bar. Older versions only get the
     * translucent status bar.
     */
    private void handleTranslucent() {
        Window window = getWindow();
        window.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setBackgroundDrawableResource(R.color.black);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setNavigationBarColor(0xffffffff);
            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    @NonNull
    public LiveReplayViewModel getViewModel() {
        // Returns a new view model bound to this activity on every call.
        return new LiveReplayViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_live_replay;
    }


}
