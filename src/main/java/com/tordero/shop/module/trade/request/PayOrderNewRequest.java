/*
 * GET request to the applyshop payRegisterOrder path on the main host, declared with JSONObject as
 * its data type and no parameters of its own.
 */
package com.tordero.shop.module.trade.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 *付费入驻接口（爆款）
 */

public class PayOrderNewRequest extends SHGetRequest<JSONObject> {
    /**
     * This method and getDataTypeReference both return null, so this request names no concrete
     * type for its response data.
     */
    @Override
    protected Class<JSONObject> getDataClass() {
        return null;
    }

    @Override
    protected TypeReference<JSONObject> getDataTypeReference() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "/trade/applyshop/payRegisterOrder/dapin";
    }
}
