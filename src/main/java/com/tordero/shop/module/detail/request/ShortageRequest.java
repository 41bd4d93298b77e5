/*
 * POST request to the main host's replenish-request path. It has the same shape as the visit
 * request, but uses the main host and a different path.
 */
package com.tordero.shop.module.detail.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

public class ShortageRequest extends SHPostRequest<Boolean> {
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
        return SHHost.getMainHost() + "/api/shop/requestReplenish/add";
    }
}
