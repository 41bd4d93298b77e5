/*
 * Issues a GET, through SHGetRequest, to getCommunityBanner on the shop mobile host, typing the
 * result as a list of BannerList. No parameters are added here.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.BannerList;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

import java.util.List;

public class BannerRequest extends SHGetRequest<List<BannerList>> {
    @Override
    protected TypeReference<List<BannerList>> getDataTypeReference() {
        // A TypeReference subclass keeps the List element type that a Class object loses to
        // erasure; getDataClass returns null alongside it.
        return new TypeReference<List<BannerList>>() {};
    }

    @Override
    protected Class<List<BannerList>> getDataClass() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/getCommunityBanner";
    }
}
