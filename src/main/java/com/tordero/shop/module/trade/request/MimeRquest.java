/*
 * GET request to the Mime pay path on the main host, with its response data typed as a fastjson
 * JSONObject.
 */
package com.tordero.shop.module.trade.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * 密币在线支付
 */

public class MimeRquest extends SHGetRequest<JSONObject> {
    /**
     * Every new instance already carries payMode 18; any further parameters are added on the same
     * instance.
     */
    public MimeRquest() {
        addParam("payMode",18);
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
        return SHHost.getMainHost() + "trade/itemorder/payOrderForMime";
    }
}
