/*
 * GET request to the Wx pay path on the main host, with its response data typed as a fastjson
 * JSONObject.
 */
package com.tordero.shop.module.trade.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * 微信支付
 */

public class WxPayRequest extends SHGetRequest<JSONObject> {
    /**
     * Every new instance already carries payMode 11 and v 1; any further parameters are added on
     * the same instance.
     */
    public WxPayRequest() {
        addParam("payMode",11);
        addParam("v", 1);
    }
    @Override
    protected Class<JSONObject> getDataClass() {
        return JSONObject.class;
    }

    /**
     * The result type comes from getDataClass alone, since a plain JSONObject needs no generic
     * type reference.
     */
    @Override
    protected TypeReference<JSONObject> getDataTypeReference() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        // get 请求
        return SHHost.getMainHost() + "trade/itemorder/payOrderForWx/dapin";
    }
}
