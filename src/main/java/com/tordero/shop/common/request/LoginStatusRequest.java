/*
 * Asks the main host whether the current login is still valid; the data field is parsed as a
 * Boolean.
 */
package com.tordero.shop.common.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;

/**
 * 登录状态是否有效
 */
public class LoginStatusRequest extends SHGetRequest<Boolean> {

    @Override
    protected Class<Boolean> getDataClass() {
        return Boolean.class;
    }

    @Override
    protected TypeReference<Boolean> getDataTypeReference() {
        // Null sends parsing to getDataClass, so data becomes a Boolean.
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "api/shop/checkLogin";
    }
}
