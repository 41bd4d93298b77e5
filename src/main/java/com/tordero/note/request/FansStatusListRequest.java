/*
 * Fetches one page of a user's fans as a list of FollowEntity, using a GET through SHGetRequest to
 * getFansList.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.FollowEntity;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

import java.util.List;

public class FansStatusListRequest extends SHGetRequest<List<FollowEntity>> {
    @Override
    protected TypeReference<List<FollowEntity>> getDataTypeReference() {
        return new TypeReference<List<FollowEntity>>() {};
    }

    @Override
    protected Class<List<FollowEntity>> getDataClass() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/getFansList";
    }

    /**
     * sta is sent as page, with pageSize fixed at 10, so callers change sta to move between pages.
     * It is added after clearParams and before start().
     */
    public void requestFansStatusList(String userId,int sta) {
        clearParams();
        addParam("userId", userId);
        addParam("page", sta);
        addParam("pageSize", 10);
        start();
    }
}
