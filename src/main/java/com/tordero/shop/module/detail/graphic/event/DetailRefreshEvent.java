/*
 * Event with a single field, the chosen skuId, set by its constructor.
 */
package com.tordero.shop.module.detail.graphic.event;

/**
 * 换了规格：按新的 skuId 重新加载图文。
 */
public class DetailRefreshEvent {
    public String skuId;

    public DetailRefreshEvent(String skuId) {
        this.skuId = skuId;
    }
}
