/*
 * GET request for the list of payment options, deserialized into PayType objects through a
 * fastjson TypeReference.
 */
package com.tordero.shop.module.trade.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.trade.entities.PayType;

import java.util.List;

/**
 * 获取支付列表
 */

public class PayTypeRequest extends SHGetRequest<List<PayType>> {
    /**
     * Under erasure a Class object cannot carry the element type of List<PayType>, so this returns
     * null and the type reference below supplies it instead.
     */
    @Override
    protected Class<List<PayType>> getDataClass() {
        return null;
    }

    @Override
    protected TypeReference<List<PayType>> getDataTypeReference() {
        // The empty anonymous subclass is what lets fastjson capture the full generic type at
        // runtime.
        return new TypeReference<List<PayType>>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "shop/trade/payMode";
    }
}
