/*
 * Issues a GET, through SHGetRequest, to queryBannerRecommendLives and types the result as a
 * LiveListEntity. No parameters are added here.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.LiveListEntity;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class LiveListRequest extends SHGetRequest<LiveListEntity> {
    @Override
    protected TypeReference<LiveListEntity> getDataTypeReference() {
        // Returns null here, and getDataClass supplies LiveListEntity.class, since a plain class
        // needs no generic type capture.
        return null;
    }

    @Override
    protected Class<LiveListEntity> getDataClass() {
        return LiveListEntity.class;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/queryBannerRecommendLives";
    }
}
