/*
 * Receives the tapped image row's adapter position and its content item.
 */
package com.tordero.shop.module.market.publish.view;

import com.tordero.shop.module.market.publish.bean.ProductContent;

public interface OnItemClickListener {

    public void onItemClick(int position, ProductContent productContent);
}
