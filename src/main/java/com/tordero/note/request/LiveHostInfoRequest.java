/*
 * Issues a GET, through SHGetRequest, to the live host info path under s/community-server and
 * types the result as LiveHostInfo.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.model.LiveHostInfo;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class LiveHostInfoRequest extends SHGetRequest<LiveHostInfo> {
    @Override
    protected TypeReference<LiveHostInfo> getDataTypeReference() {
        // Unlike the list requests, this returns null here and gives LiveHostInfo.class from
        // getDataClass, because a non-generic type needs no TypeReference.
        return null;
    }

    @Override
    protected Class<LiveHostInfo> getDataClass() {
        return LiveHostInfo.class;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/api/community/live/host/info";
    }
}
