/*
 * Shows the end-of-live screen from activity_live_end over a black window background with a
 * translucent status bar, using a new LiveEndModel as its view model.
 */
package com.tordero.note;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.note.R;

/**
 * 直播间结束
 */

public class LiveEndActivity extends BaseActivity<LiveEndModel> {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the window flags and background are set before the base
        // class builds the screen.
        handleTranslucent();
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public LiveEndModel getViewModel() {
        return new LiveEndModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_live_end;
    }

    private void handleTranslucent() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.black);
        // From Lollipop the status bar is translucent while the navigation bar stays opaque and
        // white; older versions get only the translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setNavigationBarColor(Color.WHITE);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
