/*
 * GET request that confirms an order, built on the shared shop GET request by supplying only its
 * URL and response typing.
 */
package com.tordero.shop.module.market.im.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class ConfirmGetRequest extends SHGetRequest {
    @Override
    protected Class getDataClass() {
        return Object.class;
    }

    @Override
    protected TypeReference getDataTypeReference() {
        // Returns null, so the response data is declared only through the Object class.
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "shop/order/confirm";
    }
}
