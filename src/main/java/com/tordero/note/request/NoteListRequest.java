/*
 * GET request for the notes a user has published, read from the community getUserPublish endpoint
 * and parsed as a list of NoteListEntity.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.NoteListEntity;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

import java.util.List;

/**
 * 获取发笔记列表
 */

public class NoteListRequest extends SHGetRequest<List<NoteListEntity>> {
    @Override
    protected Class<List<NoteListEntity>> getDataClass() {
        return null;
    }

    @Override
    protected TypeReference<List<NoteListEntity>> getDataTypeReference() {
        // A generic List has no Class literal, so this anonymous TypeReference subclass carries
        // the full List<NoteListEntity> type for parsing.
        return new TypeReference<List<NoteListEntity>>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/getUserPublish";
    }
}
