/*
 * Shop-info editing screen. On creation it logs the update page event and builds an
 * UpdateInfoViewModel bound to itself. It picks one of two layouts from the intent that launched
 * it.
 */
package com.tordero.shop.module.user.update;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.user.R;

public class UpdateInfoActivity extends BaseActivity<UpdateInfoViewModel> {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SHAnalyticManager.onEvent(SHActivityType.UPDATE.toPageString());

    }

    @NonNull
    @Override
    public UpdateInfoViewModel getViewModel() {
        return new UpdateInfoViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        // The "update_type" extra picks the layout. A value of 1 gives user_config_activity; any
        // other value, a missing extra (default 2) or a null intent gives user_update_activity.
        int type = 2;
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("update_type", 2);
        }
        if (1 == type) {
            return R.layout.user_config_activity;
        } else {
            return R.layout.user_update_activity;
        }
    }
}
