/*
 * Request type bound to DetailIndexEntity, returned by DetailIndexPresenter.getRequest. It names
 * the entity as its data class and gives no type reference.
 */
package com.tordero.shop.module.detail.index.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.detail.index.entities.DetailIndexEntity;

/**
 * <p/>
 * 商品详情Request
 */
public class DetailIndexRequest extends SHGetRequest<DetailIndexEntity> {
    @Override
    protected Class<DetailIndexEntity> getDataClass() {
        // The data class the base request parses into.
        return DetailIndexEntity.class;
    }

    @Override
    protected TypeReference<DetailIndexEntity> getDataTypeReference() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        // Returns null as the URL.
        return null;
    }
}
