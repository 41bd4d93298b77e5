/*
 * Describes a GET request, through SHGetRequest, for the hot-banner endpoint, with the reply
 * mapped onto GuideEntity by class rather than by a type reference.
 */
package com.tordero.shop.module.guide.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.guide.entities.GuideEntity;

public class GuideRequest extends SHGetRequest<GuideEntity> {

    @Override
    @NonNull
    protected String getRequestUrl() {
        // The path is appended directly, so the main host string is expected to end with a slash.
        return SHHost.getMainHost() + "api/getHotBanner";
    }

    @Override
    protected Class<GuideEntity> getDataClass() {
        return GuideEntity.class;
    }

    @Override
    protected TypeReference<GuideEntity> getDataTypeReference() {
        // Null here leaves getDataClass as the only mapping this request supplies.
        return null;
    }
}
