/*
 * Event payload that pairs a list of DetailHomeEntity recommendations with a SKU id, both stored
 * as given.
 */
package com.tordero.shop.module.detail.graphic.event;

import com.tordero.shop.module.detail.home.entities.DetailHomeEntity;

import java.util.List;

public class RecommendEvent {
    public List<DetailHomeEntity.RecommendBean> recommend;
    public String skuId;
    public RecommendEvent(List<DetailHomeEntity.RecommendBean> recommend, String skuId) {
        this.recommend = recommend;
        this.skuId = skuId;
    }
}
