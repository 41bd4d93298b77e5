/*
 * Reads the saved playback point of a recorded live with a GET to the replay location path on the
 * shop mobile host. The reply's data is parsed as an Integer of seconds.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * Where a viewer stopped watching a recorded live, in seconds (params noteId, duration).
 */
public class ReplayLocationRequest extends SHGetRequest<Integer> {
    @Override
    protected Class<Integer> getDataClass() {
        return Integer.class;
    }

    @Override
    protected TypeReference<Integer> getDataTypeReference() {
        return new TypeReference<Integer>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/replay/location";
    }
}
