/*
 * Asks the community service whether the current user is blacklisted; data is parsed as a plain
 * Object.
 */
package com.tordero.shop.common.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;

/**
 * 当前用户是否在黑名单里：data 为 null 表示不在
 */
public class UserBlackRequest extends SHGetRequest<Object> {

    @Override
    protected Class<Object> getDataClass() {
        return Object.class;
    }

    @Override
    protected TypeReference<Object> getDataTypeReference() {
        // Null sends parsing to getDataClass.
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/isBlack";
    }
}
