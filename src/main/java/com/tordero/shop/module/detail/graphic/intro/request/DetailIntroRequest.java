/*
 * GET request for a product's picture-and-text introduction at the main host's
 * "api/shop/item/pictext" path. DetailIntroEntity is declared as the response class, and
 * getDataTypeReference returns null, so only the class is supplied.
 */
package com.tordero.shop.module.detail.graphic.intro.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.detail.graphic.intro.entities.DetailIntroEntity;

/**
 * 商品详情图文介绍
 */
public class DetailIntroRequest extends SHGetRequest<DetailIntroEntity> {

    @Override
    protected Class<DetailIntroEntity> getDataClass() {
        return DetailIntroEntity.class;
    }

    @Override
    protected TypeReference<DetailIntroEntity> getDataTypeReference() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "api/shop/item/pictext";
    }
}
