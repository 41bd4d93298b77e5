/*
 * Builds the GET request for client configuration. Every instance adds appType 1, targets
 * app/getCmsConfig on the main host, and declares JSONObject as its data class while returning no
 * type reference.
 */
package com.tordero.shop.common.config.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * 获取客户端配置
 */

public class ConfigRequest extends SHGetRequest<JSONObject> {

    public ConfigRequest() {
        addParam("appType", 1);
    }

    @Override
    protected Class getDataClass() {
        return JSONObject.class;
    }

    @Override
    @NonNull
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "app/getCmsConfig";
    }

    @Override
    protected TypeReference<JSONObject> getDataTypeReference() {
        return null;
    }
}
