/*
 * Binds one editable product-spec row: a spec text field plus a quantity shown with add and reduce
 * buttons. Every listener writes straight into the bound ProductSpecParam, so the list's beans
 * hold the edited state. The spec text is copied into the bean only when its field loses focus.
 * The reduce button is enabled only while the quantity is above zero.
 */
package com.tordero.shop.module.market.publish.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tordero.shop.module.market.publish.bean.ProductSpecParam;
import com.tordero.shopandroid_market.R;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class SpecItemDelegate implements ItemViewDelegate<ProductSpecParam> {

    @Override
    public int getItemViewLayoutId() {
        return R.layout.product_spec_item;
    }

    @Override
    public boolean isForViewType(ProductSpecParam item, int position) {
        // Matches every item, so this delegate renders any ProductSpecParam in the list.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final ProductSpecParam productSpecParam, final int position) {
        final EditText productSpecEt = (EditText) holder.getView(R.id.product_spec);
        final View addQuantity = holder.getView(R.id.add_quantity);
        final View reduceQuantity = holder.getView(R.id.reduce_quantity);
        final TextView productQuantity = (TextView) holder.getView(R.id.product_quantity);
        productSpecEt.setText(productSpecParam.getSpecValue());
        productQuantity.setText(productSpecParam.getInventory() + "");
        // Reduce starts disabled at zero or less, so the minus button cannot be pressed from
        // there.
        reduceQuantity.setEnabled(productSpecParam.getInventory() > 0);
        // Listeners are set on every bind and replace the ones from the row's previous item, so
        // each closure works on the bean for the current position.
        productSpecEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    productSpecParam.setSpecValue(String.valueOf(productSpecEt.getText()));
                }
            }
        });

        addQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productSpecParam.setInventory(productSpecParam.getInventory() + 1);
                productQuantity.setText(productSpecParam.getInventory() + "");
                reduceQuantity.setEnabled(true);
            }
        });
        reduceQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productSpecParam.setInventory(productSpecParam.getInventory() - 1);
                productQuantity.setText(productSpecParam.getInventory() + "");
                // Example: inventory 1, one click, gives 0, which disables the button; pressing
                // add enables it again.
                if (productSpecParam.getInventory() <= 0) {
                    reduceQuantity.setEnabled(false);
                }
            }
        });
        // When the quantity field loses focus, empty text becomes "0", and the typed value is
        // stored in the bean.
        productQuantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (TextUtils.isEmpty(productQuantity.getText())) {
                        productQuantity.setText("0");
                    }

                    reduceQuantity.setEnabled(!"0".equals(productQuantity.getText().toString()));

                    // The parsed long is held to the int range before the cast, so it is never
                    // wrapped.
                    long quantity = Math.max(Integer.MIN_VALUE,
                            Math.min(Integer.MAX_VALUE, Long.parseLong(productQuantity.getText().toString())));
                    // The clamped value is written back so the field shows what the bean holds;
                    // for example, 5000000000 becomes 2147483647.
                    productQuantity.setText(quantity + "");
                    productSpecParam.setInventory((int) quantity);
                }
            }
        });
    }

    /**
     * Treats empty text as 0; for example, "12" gives 12.
     */
    public long getQuantity(TextView productQuantity) {
        String quantityStr = productQuantity.getText().toString();
        return TextUtils.isEmpty(quantityStr) ? 0 : Long.valueOf(quantityStr);
    }
}
