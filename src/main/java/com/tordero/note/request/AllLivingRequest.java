/*
 * Issues a GET, through SHGetRequest, to the getAllLiving path on the shop mobile host and types
 * the result as a list of LiveInfo. It adds no parameters of its own.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.model.LiveInfo;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

import java.util.List;

public class AllLivingRequest extends SHGetRequest<List<LiveInfo>> {
    @Override
    protected TypeReference<List<LiveInfo>> getDataTypeReference() {
        // The anonymous TypeReference subclass keeps the element type LiveInfo, which a Class
        // object cannot express because of erasure.
        return new TypeReference<List<LiveInfo>>() {};
    }

    @Override
    protected Class<List<LiveInfo>> getDataClass() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/getAllLiving";
    }
}
