/*
 * Hosts the shop page by giving the fragment base class a view model built inline.
 */
package com.tordero.shop.module.shop;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.fragment.BaseFragmentActivity;
import com.tordero.shop.common.base.fragment.BaseFragmentViewModel;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.module.shop.fragment.ShopFragment;

/**
 * 店铺页（route shop）：放 ShopFragment。
 */
public class ShopActivity extends BaseFragmentActivity<BaseFragmentViewModel> {

    @NonNull
    @Override
    public BaseFragmentViewModel getViewModel() {
        // Anonymous view model: each getFragment call creates a new ShopFragment, and getTitleBar
        // returns null.
        return new BaseFragmentViewModel(this) {
            @Override
            public BaseFragment getFragment() {
                return new ShopFragment();
            }

            @Override
            public ActivityTitleBar getTitleBar() {
                return null;
            }
        };
    }
}
