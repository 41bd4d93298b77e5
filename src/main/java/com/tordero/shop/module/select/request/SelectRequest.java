/*
 * Sends a GET request to the main host's shop product select endpoint. Both data-type hooks return
 * null, so no response type is declared for parsing.
 */
package com.tordero.shop.module.select.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * 选款接口
 */

public class SelectRequest extends SHGetRequest {

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "api/shop/shopProduct/select";
    }

    @Override
    protected Class getDataClass() {
        return null;
    }

    @Override
    protected TypeReference getDataTypeReference() {
        return null;
    }
}
