/*
 * Issues a GET, through SHGetRequest, to getNoteInfo for one noteId and types the response as a
 * NoteEntity, captured through a TypeReference with getDataClass returning null.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.NoteEntity;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class NoteGetRequest extends SHGetRequest<NoteEntity> {
    @Override
    protected TypeReference<NoteEntity> getDataTypeReference() {
        return new TypeReference<NoteEntity>() {};
    }

    @Override
    protected Class<NoteEntity> getDataClass() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/getNoteInfo";
    }

    public void getNoteInfo(String noteId) {
        // Calls clearParams, adds noteId, then calls start(). The method returns nothing, so the
        // NoteEntity arrives only through the base request's own result handling.
        clearParams();
        addParam("noteId", noteId);
        start();
    }
}
