/*
 * Fetches the products being pushed now with a GET to the recommend products path on the shop
 * mobile host. The reply's data is parsed into a list of RecommendProductBean.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.RecommendProductBean;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

import java.util.List;

/**
 * The products the pusher recommends now (param noteId).
 */
public class GetRecommendProductRequest extends SHGetRequest<List<RecommendProductBean>> {
    @Override
    protected Class<List<RecommendProductBean>> getDataClass() {
        // A generic list has no Class of its own, so none is given; the element type comes only
        // from the TypeReference below.
        return null;
    }

    @Override
    protected TypeReference<List<RecommendProductBean>> getDataTypeReference() {
        return new TypeReference<List<RecommendProductBean>>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/recommendProducts";
    }
}
