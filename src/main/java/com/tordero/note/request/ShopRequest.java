/*
 * GET request that looks up the brief product record for a spuId from the community getSimpleSpu
 * endpoint and parses it into a SimpleShopEntity.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.SimpleShopEntity;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class ShopRequest extends SHGetRequest<SimpleShopEntity> {

    /**
     * Clears earlier parameters so that only this spuId is sent, then starts the request.
     */
    public void requestShop(int spuId) {
        clearParams();
        addParam("spuId", spuId);
        start();
    }

    @Override
    protected Class<SimpleShopEntity> getDataClass() {
        return null;
    }

    @Override
    protected TypeReference<SimpleShopEntity> getDataTypeReference() {
        return new TypeReference<SimpleShopEntity>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/getSimpleSpu";
    }
}
