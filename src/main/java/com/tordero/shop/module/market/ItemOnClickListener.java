package com.tordero.shop.module.market;

import android.view.View;

/**
 * A tap on one item view of a list.
 */
public interface ItemOnClickListener<T extends View> {
    void onItemClick(T view);
}
