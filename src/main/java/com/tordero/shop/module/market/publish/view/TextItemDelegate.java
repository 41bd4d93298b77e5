/*
 * Renders items of type 1 as editable text rows and saves their text into the ProductContent bean
 * when the field loses focus. A row left empty is hidden, and its bean is cleared.
 */
package com.tordero.shop.module.market.publish.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tordero.shop.module.market.publish.bean.ProductContent;
import com.tordero.shopandroid_market.R;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class TextItemDelegate implements ItemViewDelegate<ProductContent> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.product_edit_item_text;
    }

    @Override
    public boolean isForViewType(ProductContent item, int position) {
        return item.getType() == 1;
    }

    @Override
    public void convert(final ViewHolder holder, final ProductContent productContent, int position) {
        // Visibility is reset on every bind because a recycled row may have been hidden by the
        // empty-text case below.
        holder.getConvertView().setVisibility(View.VISIBLE);
        holder.setText(R.id.item_text, productContent.getDesc());
        // A new, empty text item takes focus so the user can start typing at once.
        if (productContent.getType() == 1 && TextUtils.isEmpty(productContent.getDesc())) {
            holder.getView(R.id.item_text).requestFocus();
        }
        holder.getView(R.id.item_text).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String desc = ((TextView) v).getText().toString();
                    if (TextUtils.isEmpty(desc)) {
                        // The row is hidden rather than removed from the list, so the adapter's
                        // item count is unchanged.
                        holder.getConvertView().setVisibility(View.GONE);
                        productContent.clear();
                    } else {
                        productContent.setDesc(desc);
                    }
                }
            }
        });
    }
}
