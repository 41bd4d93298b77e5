/*
 * Issues a GET, through SHGetRequest, to getFollowNote and types the result as a list of
 * NoteListEntity. No parameters are added here, so any must come from the caller.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.NoteListEntity;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

import java.util.List;

public class FollowListRequest extends SHGetRequest<List<NoteListEntity>> {
    @Override
    protected TypeReference<List<NoteListEntity>> getDataTypeReference() {
        // A TypeReference subclass keeps the element type NoteListEntity, which a Class object
        // cannot express.
        return new TypeReference<List<NoteListEntity>>() {};
    }

    @Override
    protected Class<List<NoteListEntity>> getDataClass() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/getFollowNote";
    }
}
