/*
 * Issues a GET, through SHGetRequest, to the follow path for one userId and types the response as
 * an Integer.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class FollowRequest extends SHGetRequest<Integer> {
    @Override
    protected TypeReference<Integer> getDataTypeReference() {
        return new TypeReference<Integer>() {};
    }

    @Override
    protected Class<Integer> getDataClass() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/follow";
    }

    public void requestFollow(String userId) {
        // Calls clearParams, adds userId, then calls start(), so the parameter is set before the
        // request begins.
        clearParams();
        addParam("userId", userId);
        start();
    }
}
