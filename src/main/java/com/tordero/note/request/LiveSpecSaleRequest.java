/*
 * Issues a GET, through SHGetRequest, to getSuperSaleLive under s/community-server/liveapi and
 * types the response as a LiveSpecSaleEntity. No parameters are added here.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.LiveSpecSaleEntity;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class LiveSpecSaleRequest extends SHGetRequest<LiveSpecSaleEntity> {
    @Override
    protected TypeReference<LiveSpecSaleEntity> getDataTypeReference() {
        // The entity type is captured through a TypeReference while getDataClass returns null,
        // matching the other TypeReference-based requests.
        return new TypeReference<LiveSpecSaleEntity>() {};
    }

    @Override
    protected Class<LiveSpecSaleEntity> getDataClass() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/getSuperSaleLive";
    }
}
