/*
 * GET request to the main host's shop/mime/getTheUserId path whose data is parsed as a plain
 * String.
 */
package com.tordero.shop.mime;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class MiTheUserIdRequest extends SHGetRequest<String> {
    @Override
    protected Class getDataClass() {
        return String.class;
    }

    @Override
    protected TypeReference getDataTypeReference() {
        // No type reference is supplied, so parsing relies on the String class from getDataClass.
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "shop/mime/getTheUserId";
    }
}
