/*
 * Payment screen that shows the pay_activity layout and hands its logic to a PayViewModel built
 * fresh for this activity, with onCreate adding nothing beyond the base class.
 */
package com.tordero.shop.module.trade;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.trade.R;

public class PayActivity extends BaseActivity<PayViewModel> {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public PayViewModel getViewModel() {
        return new PayViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.pay_activity;
    }
}
