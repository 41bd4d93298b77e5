/*
 * Supplies the placeholder row for list items of type 0 that have neither an image URL nor a
 * description: such rows get the empty layout and no data is bound. ProductDescViewModel registers
 * it beside the text and image delegates.
 */
package com.tordero.shop.module.market.publish;

import android.text.TextUtils;

import com.tordero.shop.module.market.publish.bean.ProductContent;
import com.tordero.shopandroid_market.R;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class NoneItemDelegate implements ItemViewDelegate<ProductContent> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.product_edit_empty_layout;
    }

    @Override
    public boolean isForViewType(ProductContent item, int position) {
        return item.getType() == 0 && TextUtils.isEmpty(item.getImageUrl()) && TextUtils.isEmpty(item.getDesc());
    }

    @Override
    public void convert(ViewHolder holder, ProductContent item, int position) {

    }
}
