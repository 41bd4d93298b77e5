/*
 * GET request for recommended notes from the community getRecommendNote endpoint, parsed as a list
 * of NoteListEntity.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.NoteListEntity;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

import java.util.List;

public class RecommendListRequest extends SHGetRequest<List<NoteListEntity>> {
    @Override
    protected Class<List<NoteListEntity>> getDataClass() {
        // No Class is given, because a generic List type can only be described through the
        // TypeReference below.
        return null;
    }

    @Override
    protected TypeReference<List<NoteListEntity>> getDataTypeReference() {
        return new TypeReference<List<NoteListEntity>>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/getRecommendNote";
    }
}
