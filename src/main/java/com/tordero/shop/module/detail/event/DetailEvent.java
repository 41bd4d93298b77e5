/*
 * Event holding either cached basic info or the full detail; each constructor sets one field and
 * leaves the other null, so receivers must check which one is present.
 */
package com.tordero.shop.module.detail.event;

import com.tordero.shop.module.detail.entities.DetailBasicInfo;
import com.tordero.shop.module.detail.home.entities.DetailHomeEntity;

/**
 * 商品详情已加载：先有基本信息（缓存），之后是完整的详情。
 */
public class DetailEvent {
    public DetailBasicInfo detailBasicInfo;
    public DetailHomeEntity detailHomeEntity;

    public DetailEvent(DetailBasicInfo detailBasicInfo) {
        this.detailBasicInfo = detailBasicInfo;
    }

    public DetailEvent(DetailHomeEntity detailHomeEntity) {
        this.detailHomeEntity = detailHomeEntity;
    }
}
