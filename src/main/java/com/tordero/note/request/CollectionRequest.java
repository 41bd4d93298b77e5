/*
 * Issues a GET, through SHGetRequest, to the collection path for one note and user. The response
 * is typed only as Object, so callers get no structured result.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class CollectionRequest extends SHGetRequest<Object> {
    @Override
    protected TypeReference<Object> getDataTypeReference() {
        return new TypeReference<Object>() {};
    }

    @Override
    protected Class<Object> getDataClass() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/collection";
    }

    /**
     * Calls clearParams, then adds noteId and userId as given, then calls start(). Parameters are
     * in place before start() runs.
     */
    public void requestCollection(String noteId, String userId) {

        clearParams();
        addParam("noteId", noteId);
        addParam("userId", userId);
        start();
    }
}
