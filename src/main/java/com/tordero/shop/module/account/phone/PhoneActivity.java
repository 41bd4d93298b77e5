/*
 * Screen that shows the phone update layout and is driven by a new PhoneViewModel.
 */
package com.tordero.shop.module.account.phone;

import android.support.annotation.NonNull;

import com.tordero.shop.account.R;
import com.tordero.shop.common.base.BaseActivity;

public class PhoneActivity extends BaseActivity<PhoneViewModel> {

    @Override
    @NonNull
    public PhoneViewModel getViewModel() {
        // Each call builds a fresh view model bound to this activity.
        return new PhoneViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.user_update_phone_activity;
    }
}
