/*
 * Screen for editing the shop name: it inflates the shop-name layout and leaves all behaviour to a
 * fresh ShopNameViewModel built around this activity.
 */
package com.tordero.shop.module.user.update.shopName;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.user.R;

public class ShopNameActivity extends BaseActivity<ShopNameViewModel> {
    @Override
    public int getContentViewRes() {
        return R.layout.user_shop_name_activity;
    }

    @NonNull
    @Override
    public ShopNameViewModel getViewModel() {
        return new ShopNameViewModel(this);
    }
}
