/*
 * Lists a recorded live's viewers with a GET to the replay audiences path on the shop mobile host.
 * The reply's data is parsed into a list of UserBean.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.UserBean;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

import java.util.List;

/**
 * The viewers of a recorded live (param noteId).
 */
public class ReplayAudienceListRequest extends SHGetRequest<List<UserBean>> {
    @Override
    protected Class<List<UserBean>> getDataClass() {
        // A generic list has no Class of its own, so none is given; the element type comes only
        // from the TypeReference below.
        return null;
    }

    @Override
    protected TypeReference<List<UserBean>> getDataTypeReference() {
        return new TypeReference<List<UserBean>>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/replay/audiences";
    }
}
