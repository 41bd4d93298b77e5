/*
 * Polls whether an order is paid with a GET to the pay result path on the shop mobile host. The
 * reply's data is parsed as a Boolean, given both as a class and as a type reference.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * Whether an order is paid (param orderNumber).
 */
public class GetPayResultRequest extends SHGetRequest<Boolean> {
    @Override
    protected Class<Boolean> getDataClass() {
        return Boolean.class;
    }

    @Override
    protected TypeReference<Boolean> getDataTypeReference() {
        return new TypeReference<Boolean>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/order/payResult";
    }
}
