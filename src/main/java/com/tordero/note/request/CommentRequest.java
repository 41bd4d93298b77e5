/*
 * Sends a POST, through SHPostRequest, to the comment path with the content and noteId. It marks
 * the comment as a reply when asked, and the response is typed only as Object.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

public class CommentRequest extends SHPostRequest<Object> {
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
        return SHHost.getShopMobileHost() + "api/community/comment";
    }

    public void requestComment(String content, String noteId, String userId, String isReply, String commentedUserId) {
        clearParams();
        addParam("content", content);
        addParam("noteId", noteId);
        // equalsIgnoreCase accepts "true" in any letter case. A null or any other value takes the
        // else branch. A reply sends commentedUserId as userId together with needReply "1", while
        // a plain comment sends an empty userId and no needReply.
        if ("true".equalsIgnoreCase(isReply)) {
            addParam("userId", commentedUserId);
            addParam("needReply", "1");
        } else {
            addParam("userId", "");
        }

        start();
    }
}
