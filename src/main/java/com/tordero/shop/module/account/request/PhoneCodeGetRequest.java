/*
 * Builds a POST request to the mobile host's user/getCaptcha path whose response data is read as a
 * Boolean.
 */
package com.tordero.shop.module.account.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

public class PhoneCodeGetRequest extends SHPostRequest<Boolean> {
    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMobileHost() + "user/getCaptcha";
    }

    @Override
    protected Class<Boolean> getDataClass() {
        return Boolean.class;
    }

    @Override
    protected TypeReference<Boolean> getDataTypeReference() {
        // No type reference is given here, so getDataClass is the only data type this request
        // declares.
        return null;
    }
}
