/*
 * Login screen shell that pairs the phone_login_activity layout with a new PhoneLoginViewModel;
 * the activity supplies only these two.
 */
package com.tordero.shop.module.login.phone;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.login.R;

/**
 * 手机号登录
 */
public class PhoneLoginActivity extends BaseActivity<PhoneLoginViewModel> {

    @NonNull
    @Override
    public PhoneLoginViewModel getViewModel() {
        return new PhoneLoginViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.phone_login_activity;
    }
}
