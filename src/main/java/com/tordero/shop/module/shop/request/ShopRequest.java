/*
 * Describes a GET request whose response data is typed as ShopEntity. The base class SHGetRequest
 * does the requesting, and this class only answers its three hooks.
 */
package com.tordero.shop.module.shop.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.shop.entities.ShopEntity;

/**
 * 读取商铺信息接口
 */
public class ShopRequest extends SHGetRequest<ShopEntity> {
    /**
     * Supplies ShopEntity as the class that the response data is read into.
     */
    @Override
    protected Class<ShopEntity> getDataClass() {
        return ShopEntity.class;
    }

    @Override
    protected TypeReference<ShopEntity> getDataTypeReference() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return null;
    }
}
