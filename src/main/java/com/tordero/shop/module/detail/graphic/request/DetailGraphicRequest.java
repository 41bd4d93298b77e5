/*
 * GET request declaring DetailGraphicEntity as its response class for the mixed picture-and-text
 * detail. It supplies no type reference, and getRequestUrl returns null rather than a path.
 */
package com.tordero.shop.module.detail.graphic.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.detail.graphic.entities.DetailGraphicEntity;

/**
 * 商品图文混排详情
 */
public class DetailGraphicRequest extends SHGetRequest<DetailGraphicEntity> {

    @Override
    protected Class<DetailGraphicEntity> getDataClass() {
        return DetailGraphicEntity.class;
    }

    @Override
    protected TypeReference<DetailGraphicEntity> getDataTypeReference() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return null;
    }
}
