/*
 * Hosts the login screen: it shows login_activity and hands its views and actions to a
 * LoginViewModel built in getViewModel. On creation it records a login page event and logs the
 * current user out. Each time the screen starts, it asks UpdateManager to check for an upgrade.
 */
package com.tordero.shop.module.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.login.R;
import com.tordero.shop.module.update.UpdateManager;

/**
 * Login entrance.
 *
 */

public class LoginActivity extends BaseActivity<LoginViewModel> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SHAnalyticManager.onEvent(SHActivityType.LOGIN.toPageString());
        // Logging out here clears any earlier session before the user signs in again.
        UserDataManager.logOut();
    }

    @NonNull
    @Override
    public LoginViewModel getViewModel() {
        return new LoginViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.login_activity;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 初始化以后，请求升级信息
        UpdateManager.checkUpgrade(this, false, true);
    }
}
