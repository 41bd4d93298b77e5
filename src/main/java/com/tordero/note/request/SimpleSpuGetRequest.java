/*
 * GET request to the same getSimpleSpu endpoint as ShopRequest, but its response is parsed into
 * NoteEntity.RecommendInfo instead of SimpleShopEntity.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.NoteEntity;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class SimpleSpuGetRequest extends SHGetRequest<NoteEntity.RecommendInfo> {
    @Override
    protected Class<NoteEntity.RecommendInfo> getDataClass() {
        return null;
    }

    @Override
    protected TypeReference<NoteEntity.RecommendInfo> getDataTypeReference() {
        return new TypeReference<NoteEntity.RecommendInfo>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/getSimpleSpu";
    }

    /**
     * Replaces any earlier parameters with the single spuId and starts the request; the result
     * type comes from the TypeReference above.
     */
    public void getSimpleSpu(int spuId) {
        clearParams();
        addParam("spuId", spuId);
        start();
    }
}
