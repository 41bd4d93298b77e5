/*
 * Reorders the constructor arguments and forwards them to the detail-module event's constructor.
 */
package com.tordero.shop.module.select.event;

/**
 * 商品上架（true）或下架（false）；与 detail.event.SelectEvent 同一事件，参数顺序不同。
 */
public class SelectEvent extends com.tordero.shop.module.detail.event.SelectEvent {

    public SelectEvent(boolean selected, int skuId) {
        super(skuId, selected);
    }
}
