/*
 * Event carrying a sku id and whether that sku is now selected.
 */
package com.tordero.shop.module.detail.event;

public class SelectEvent {
    public int skuId;
    public boolean selected;

    public SelectEvent(int skuId, boolean selected) {
        this.skuId = skuId;
        this.selected = selected;
    }
}
