/*
 * Asks the community service for the live-stream verification state; with no type reference, the
 * data field is parsed as a plain Object.
 */
package com.tordero.shop.common.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;

/**
 * 直播验证状态：1 已验证，其他为待验证
 */
public class CertificationRequest extends SHGetRequest<Object> {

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
        return SHHost.getShopMobileHost() + "api/community/certification";
    }
}
