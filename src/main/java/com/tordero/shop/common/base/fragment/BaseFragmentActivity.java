/*
 * Supplies the shared fragment_activity layout as the content view for activities whose view model
 * extends BaseFragmentViewModel.
 */
package com.tordero.shop.common.base.fragment;

import com.tordero.shop.common.R;
import com.tordero.shop.common.base.BaseActivity;

public abstract class BaseFragmentActivity<T extends BaseFragmentViewModel> extends BaseActivity<T> {
    @Override
    public int getContentViewRes() {
        return R.layout.fragment_activity;
    }
}
