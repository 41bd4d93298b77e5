/*
 * Issues a GET, through SHGetRequest, to viewLive for one noteId and types the response as a
 * JoinLiveEntity, captured through a TypeReference with getDataClass returning null.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.JoinLiveEntity;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class JoinLiveRequest extends SHGetRequest<JoinLiveEntity> {
    @Override
    protected TypeReference<JoinLiveEntity> getDataTypeReference() {
        return new TypeReference<JoinLiveEntity>() {};
    }

    @Override
    protected Class<JoinLiveEntity> getDataClass() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/viewLive";
    }

    public void requestJoinLive(String noteId) {
        // Calls clearParams, adds noteId, then calls start(), so the id is set before the request
        // begins.
        clearParams();
        addParam("noteId", noteId);
        start();
    }
}
