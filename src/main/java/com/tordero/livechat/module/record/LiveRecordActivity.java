/*
 * Hosts the recorded-live screen. The base activity builds the view model from getViewModel and
 * inflates the layout from getContentViewRes, and onCreate then keeps the screen on, gives the
 * window a black background and makes the status bar translucent.
 */
package com.tordero.livechat.module.record;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.livechat.R;

public class LiveRecordActivity extends BaseActivity<LiveRecordViewModel> {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the window flags apply to the activity the base class
        // has just set up.
        handleTranslucent();
    }

    private void handleTranslucent() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setBackgroundDrawableResource(R.color.black);
        //5.0以上系统状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // On API 21 and later, this flag lets the window draw the system bar backgrounds
            // itself, which setNavigationBarColor below needs in order to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Translucent navigation is cleared so that the solid navigation bar colour set next
            // is what shows.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //设置导航栏颜色
            window.setNavigationBarColor(0xFFFFFFFF);
        }else{
            //状态栏半透明
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    @NonNull
    @Override
    public LiveRecordViewModel getViewModel() {
        return new LiveRecordViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_live_record;
    }
}
