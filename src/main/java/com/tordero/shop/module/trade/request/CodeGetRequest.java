/*
 * GET request to the balancePay getPayCode endpoint with a Boolean result; it adds no parameters
 * of its own, so the caller supplies what it sends.
 */
package com.tordero.shop.module.trade.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * 余额支付获取短信验证码
 */

public class CodeGetRequest extends SHGetRequest<Boolean> {
    @Override
    protected Class<Boolean> getDataClass() {
        return Boolean.class;
    }

    /**
     * Boolean is a plain class, so getDataClass is enough and the type reference stays null.
     */
    @Override
    protected TypeReference<Boolean> getDataTypeReference() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "api/shop/balancePay/getPayCode";
    }
}
