/*
 * POST request to the mobile host's visit path. Both data-type hooks return null, so no type is
 * given for the Boolean result.
 */
package com.tordero.shop.module.detail.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

public class PVRequest extends SHPostRequest<Boolean> {
    @Override
    protected TypeReference<Boolean> getDataTypeReference() {
        return null;
    }

    @Override
    protected Class<Boolean> getDataClass() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMobileHost() + "api/shop/visit";
    }
}
