/*
 * GET request to the pay lock path on the main host with a Boolean result; it adds no parameters
 * of its own.
 */
package com.tordero.shop.module.trade.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 *请求是否重复支付
 */

public class RepeatPayCheckRequest extends SHGetRequest<Boolean>{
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
        return SHHost.getMainHost() + "trade/itemorder/pay/lock";
    }

}
