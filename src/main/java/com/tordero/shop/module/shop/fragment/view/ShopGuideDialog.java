/*
 * Dialog that shows the shop_guide_dialog layout and closes when its root view is tapped, using
 * the dismiss that tolerates state loss.
 */
package com.tordero.shop.module.shop.fragment.view;

import android.view.View;

import com.tordero.shop.common.view.BaseDialogFragment;
import com.tordero.shop.shop.R;

/**
 * 第一次进店铺时的引导：说明商品可以下架、替换和分享，点一下关闭。
 */
public class ShopGuideDialog extends BaseDialogFragment {

    @Override
    public int getContentView() {
        return R.layout.shop_guide_dialog;
    }

    @Override
    public void initView(View view) {
        view.setOnClickListener(v -> dismissAllowingStateLoss());
    }
}
