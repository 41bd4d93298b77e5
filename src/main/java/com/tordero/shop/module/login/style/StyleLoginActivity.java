/*
 * Hosts the style login screen by inflating style_login_activity and handing all view wiring to a
 * StyleLoginViewModel.
 */
package com.tordero.shop.module.login.style;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.util.DeviceUtils;
import com.tordero.shop.login.R;

public class StyleLoginActivity extends BaseActivity<StyleLoginViewModel> {

    @NonNull
    @Override
    public StyleLoginViewModel getViewModel() {
        // The status bar change runs as a side effect each time the view model is requested.
        DeviceUtils.setStatusBarTransparent(activity, true );//释放StatusBar
        return new StyleLoginViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.style_login_activity;
    }



}
