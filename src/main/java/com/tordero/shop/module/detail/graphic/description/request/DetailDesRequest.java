/*
 * Defines the description GET request for SHGetRequest, which parses data as DetailDesEntity
 * through getDataClass. Its type reference and request URL both return null.
 */
package com.tordero.shop.module.detail.graphic.description.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.detail.graphic.description.entities.DetailDesEntity;

public class DetailDesRequest extends SHGetRequest<DetailDesEntity> {
    @Override
    protected Class<DetailDesEntity> getDataClass() {
        return DetailDesEntity.class;
    }

    @Override
    protected TypeReference<DetailDesEntity> getDataTypeReference() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return null;
    }
}
