/*
 * Hosts the product description editor: it inflates product_desc_layout and hands all setup and
 * event handling to a new ProductDescViewModel bound to this activity.
 */
package com.tordero.shop.module.market.publish;

import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shopandroid_market.R;

public class ProductDescActivity extends BaseActivity {

    @Override
    @NonNull
    public BaseViewModel getViewModel() {
        return new ProductDescViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.product_desc_layout;
    }
}
