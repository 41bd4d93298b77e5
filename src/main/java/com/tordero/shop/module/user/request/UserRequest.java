/*
 * Describes a GET request for the shop's info whose result is decoded into UserResult. It gives
 * the base SHGetRequest the data class, the URL and a null type reference.
 */
package com.tordero.shop.module.user.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.common.user.entities.UserResult;

public class UserRequest extends SHGetRequest<UserResult> {

    @Override
    protected Class<UserResult> getDataClass() {
        return UserResult.class;
    }

    @Override
    @NonNull
    protected String getRequestUrl() {
        // The host is read on each call, so the URL follows whatever SHHost returns at that time.
        return SHHost.getMainHost() + "/api/shop/info";
    }

    @Override
    protected TypeReference<UserResult> getDataTypeReference() {
        return null;
    }
}
