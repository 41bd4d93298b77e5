/*
 * Declares a GET request whose reply data is parsed as SplashResult, giving that class and
 * returning no type reference.
 */
package com.tordero.shop.module.splash.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.splash.entities.SplashResult;

/**
 * 拉取引导页数据
 */
public class SplashRequest extends SHGetRequest<SplashResult> {
    @Override
    protected TypeReference<SplashResult> getDataTypeReference() {
        return null;
    }

    @Override
    protected Class<SplashResult> getDataClass() {
        return SplashResult.class;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return null;
    }
}
