/*
 * Fetches the contents of a bought lucky bag with a GET to the lucky bag detail path on the shop
 * mobile host. The reply's data is parsed into one LuckyBagDetailBean.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.LuckyBagDetailBean;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * What a bought lucky bag held (param orderNumber).
 */
public class LuckyBagDetailRequest extends SHGetRequest<LuckyBagDetailBean> {
    @Override
    protected Class<LuckyBagDetailBean> getDataClass() {
        return LuckyBagDetailBean.class;
    }

    @Override
    protected TypeReference<LuckyBagDetailBean> getDataTypeReference() {
        return new TypeReference<LuckyBagDetailBean>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/luckyBag/detail";
    }
}
