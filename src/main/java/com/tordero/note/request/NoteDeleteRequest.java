/*
 * Issues a GET, through SHGetRequest, to removeNote for one noteId. The response is typed only as
 * Object.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class NoteDeleteRequest extends SHGetRequest<Object> {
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
        return SHHost.getShopMobileHost() + "api/community/removeNote";
    }

    public void requestDeleteNote(String noteId) {
        // Calls clearParams, adds noteId, then calls start(), so the id is in place before the
        // request begins.
        clearParams();
        addParam("noteId", noteId);
        start();
    }
}
