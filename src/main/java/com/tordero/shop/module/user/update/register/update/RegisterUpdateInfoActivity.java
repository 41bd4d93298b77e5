/*
 * First-time shop setup screen. On creation it logs the same update page event as the edit screen
 * and binds a RegisterUpdateInfoViewModel to itself. It always inflates
 * user_register_update_activity.
 */
package com.tordero.shop.module.user.update.register.update;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.user.R;

/**
 * Module: 首次更新店铺信息
 *
 * 包含：照片，昵称/姓名，店铺名称的输入
 */
public class RegisterUpdateInfoActivity extends BaseActivity<RegisterUpdateInfoViewModel> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SHAnalyticManager.onEvent(SHActivityType.UPDATE.toPageString());
    }


    @NonNull
    @Override
    public RegisterUpdateInfoViewModel getViewModel() {
        return new RegisterUpdateInfoViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.user_register_update_activity;
    }
}
