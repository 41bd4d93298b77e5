/*
 * GET request that fetches one note's details from the community getNoteInfoById endpoint and
 * parses the response into a NoteListEntity.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.NoteListEntity;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * 根据笔记id获取笔记信息
 */

public class NoteInfoRequest extends SHGetRequest<NoteListEntity> {
    @Override
    protected Class<NoteListEntity> getDataClass() {
        // No Class is supplied here; the response type is described only through the TypeReference
        // below.
        return null;
    }

    @Override
    protected TypeReference<NoteListEntity> getDataTypeReference() {
        return new TypeReference<NoteListEntity>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/getNoteInfoById";
    }
}
