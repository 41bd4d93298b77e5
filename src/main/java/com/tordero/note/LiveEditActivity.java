package com.tordero.note;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.note.R;

/**
 * Description :live_edit页面
 */

public class LiveEditActivity extends BaseActivity<LiveEditViewModel> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //handle任务栏透明
        handleTranslucent();
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public LiveEditViewModel getViewModel() {
        return new LiveEditViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.activity_live_edit;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            viewModel.showSaveDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleTranslucent(){
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.black);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setNavigationBarColor(Color.WHITE);
        } else {
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
