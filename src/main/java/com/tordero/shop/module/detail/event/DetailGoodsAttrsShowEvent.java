/*
 * Event carrying a DetailHomeEntity, a cache flag and a quantity; the constructor takes them in
 * the order cache, entity, quantity, which differs from the field order.
 */
package com.tordero.shop.module.detail.event;

import com.tordero.shop.module.detail.home.entities.DetailHomeEntity;

public class DetailGoodsAttrsShowEvent {
    public int quantity;
    public boolean cache;
    public DetailHomeEntity detailHomeEntity;

    public DetailGoodsAttrsShowEvent(boolean cache, DetailHomeEntity detailHomeEntity, int quantity) {
        this.cache = cache;
        this.detailHomeEntity = detailHomeEntity;
        this.quantity = quantity;
    }
}
