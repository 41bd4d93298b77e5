/*
 * Event pairing a DetailHomeEntity with a flag that tells whether the data came from cache; the
 * constructor sets both fields.
 */
package com.tordero.shop.module.detail.event;

import com.tordero.shop.module.detail.home.entities.DetailHomeEntity;

public class DetailGoodsAttrsDataUpdateEvent {
    public boolean cache;
    public DetailHomeEntity detailHomeEntity;

    public DetailGoodsAttrsDataUpdateEvent(boolean cache, DetailHomeEntity detailHomeEntity) {
        this.cache = cache;
        this.detailHomeEntity = detailHomeEntity;
    }
}
