/*
 * Opens and hosts the product editing screen. The two static start methods launch it from any
 * Context, one with an id extra and one without, and the activity inflates product_edit_layout
 * while a ProductEditViewModel built with this activity handles everything else.
 */
package com.tordero.shop.module.market.publish;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shopandroid_market.R;

public class ProductEditActivity extends BaseActivity {

    /**
     * The given id is stored under the extra key "spuId"; the other start method sends no extra.
     */
    public static void start(Context context, int skuId) {
        Intent intent = new Intent();
        intent.putExtra("spuId", skuId);
        intent.setClass(context, ProductEditActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ProductEditActivity.class);
        context.startActivity(intent);
    }

    @NonNull
    @Override
    public BaseViewModel getViewModel() {
        return new ProductEditViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.product_edit_layout;
    }
}
