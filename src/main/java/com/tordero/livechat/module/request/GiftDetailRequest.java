/*
 * Loads the gift panel's data with a GET to the gift detail path on the shop mobile host. The
 * reply's data is parsed into one GiftBean, given as both a class and a type reference.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.GiftBean;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * The gifts that can be sent and the user's crystals.
 */
public class GiftDetailRequest extends SHGetRequest<GiftBean> {
    @Override
    protected Class<GiftBean> getDataClass() {
        return GiftBean.class;
    }

    @Override
    protected TypeReference<GiftBean> getDataTypeReference() {
        return new TypeReference<GiftBean>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/gift/detail";
    }
}
