/*
 * Register screen that pairs a RegisterPresenter with the register_activity layout and logs an
 * analytics page event each time onCreate runs.
 */
package com.tordero.shop.module.register;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tordero.shop.R;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BasePresenter;

public class RegisterActivity extends BaseActivity {

    @NonNull
    @Override
    public BasePresenter createDelegate() {
        // Returns the typed presenter from newDelegate, widened to BasePresenter for the base
        // class.
        return newDelegate();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after base setup, reporting the register page name to analytics.
        com.tordero.analytics.SHAnalyticManager.onEvent(SHActivityType.REGISTER.toPageString());
    }

    @NonNull
    public RegisterPresenter newDelegate() {
        return new RegisterPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.register_activity;
    }
}
