/*
 * Issues a GET, through SHGetRequest, to getLiving with no parameters and types the response as a
 * LiveNoteEntity, captured through a TypeReference.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.LiveNoteEntity;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class LiveNoteRequest extends SHGetRequest<LiveNoteEntity> {
    @Override
    protected TypeReference<LiveNoteEntity> getDataTypeReference() {
        return new TypeReference<LiveNoteEntity>() {};
    }

    @Override
    protected Class<LiveNoteEntity> getDataClass() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/getLiving";
    }

    /**
     * Calls start() directly and adds no parameters, so nothing is cleared or set before the
     * request.
     */
    public void requestUnreadMsg() {
        start();
    }
}
