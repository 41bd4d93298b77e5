/*
 * Shop page fragment that inflates shop_fragment and creates a new ShopViewModel each time the
 * base class asks for one.
 */
package com.tordero.shop.module.shop.fragment;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.shop.R;

/**
 * 店铺页
 */
public class ShopFragment extends BaseFragment<ShopViewModel> {

    @NonNull
    @Override
    public ShopViewModel getViewModel() {
        return new ShopViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.shop_fragment;
    }
}
