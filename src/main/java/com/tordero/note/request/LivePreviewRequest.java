/*
 * Issues a GET, through SHGetRequest, to queryEffectiveLiveNotices and types the result as a list
 * of LivePreviewEntity. No parameters are added here.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.LivePreviewEntity;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

import java.util.List;

public class LivePreviewRequest extends SHGetRequest<List<LivePreviewEntity>> {
    @Override
    protected TypeReference<List<LivePreviewEntity>> getDataTypeReference() {
        // A TypeReference subclass keeps the List element type LivePreviewEntity, which a Class
        // object cannot express; getDataClass returns null.
        return new TypeReference<List<LivePreviewEntity>>() {};
    }

    @Override
    protected Class<List<LivePreviewEntity>>  getDataClass() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/queryEffectiveLiveNotices";
    }
}
