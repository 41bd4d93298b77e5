/*
 * Builds a GET request to the mobile host's api/shop/login/wx/bind path that declares neither a
 * data class nor a type reference, both returning null.
 */
package com.tordero.shop.module.account.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * 绑定微信
 */
public class WeixinBindRequest extends SHGetRequest {
    @Override
    protected Class getDataClass() {
        return null;
    }

    @Override
    protected TypeReference getDataTypeReference() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMobileHost() + "api/shop/login/wx/bind";
    }
}
