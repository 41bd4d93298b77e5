/*
 * Sends a POST, through SHPostRequest, to removeComment with a single commentId parameter. The
 * response is typed only as Object.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

public class CommentDeleteRequest extends SHPostRequest<Object> {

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
        return SHHost.getShopMobileHost() + "api/community/removeComment";
    }

    public void requestDeleteComment(String commentId) {
        // Calls clearParams, adds commentId, then calls start(), so the id is set before the
        // request begins.
        clearParams();
        addParam("commentId", commentId);
        start();
    }
}
