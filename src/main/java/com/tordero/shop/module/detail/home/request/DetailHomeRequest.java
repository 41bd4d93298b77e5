/*
 * Describes the product-detail GET request, which is parsed into DetailHomeEntity. Its URL is
 * built from the current main host plus the SKU path.
 */
package com.tordero.shop.module.detail.home.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.detail.home.entities.DetailHomeEntity;

/**
 * <p/>
 * 商品详情Request
 */
public class DetailHomeRequest extends SHGetRequest<DetailHomeEntity> {
    @Override protected Class<DetailHomeEntity> getDataClass() {
        return DetailHomeEntity.class;
    }

    /**
     * No type reference is given, so only the class above describes the response data.
     */
    @Override protected TypeReference<DetailHomeEntity> getDataTypeReference() {
        return null;
    }

    @NonNull @Override protected String getRequestUrl() {
        // Read on each call, so the URL follows the host currently returned by SHHost.
        return SHHost.getMainHost() + "api/shop/sku/";
    }
}
