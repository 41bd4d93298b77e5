/*
 * GET request that fetches the express company list, declaring its response data as a fastjson
 * JSONArray rather than a bean.
 */
package com.tordero.shop.module.market.im.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class PostCompanyRequest extends SHGetRequest<JSONArray> {
    @Override
    protected Class<JSONArray> getDataClass() {
        return JSONArray.class;
    }

    @Override
    protected TypeReference<JSONArray> getDataTypeReference() {
        // Returns null, so the JSONArray class alone describes the response data; no generic type
        // is needed for a raw array.
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/market/expressCompany";
    }
}
