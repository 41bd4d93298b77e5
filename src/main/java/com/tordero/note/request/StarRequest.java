/*
 * POST request that likes a note through the community like endpoint. The reply body is read as a
 * plain Object, so it carries no typed data.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

/**
 * 笔记点赞
 */

public class StarRequest extends SHPostRequest<Object> {
    @Override
    protected Class<Object> getDataClass() {
        return null;
    }

    @Override
    protected TypeReference<Object> getDataTypeReference() {
        return new TypeReference<Object>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/like";
    }

    /**
     * Clears earlier parameters, then sends the note id as noteId and the user as userId.
     */
    public void requestStar(String id, String userId) {
        clearParams();
        addParam("noteId", id);
        addParam("userId", userId);
        start();
    }
}
