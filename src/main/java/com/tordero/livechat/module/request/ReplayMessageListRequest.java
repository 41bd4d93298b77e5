/*
 * Fetches a recorded live's chat from a given second with a GET to the replay messages path on the
 * shop mobile host. The reply's data is parsed into one ReplayMessageBean, given as both a class
 * and a type reference.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.ReplayMessageBean;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * The chat of a recorded live from a second on (params noteId, duration, v2).
 */
public class ReplayMessageListRequest extends SHGetRequest<ReplayMessageBean> {
    @Override
    protected Class<ReplayMessageBean> getDataClass() {
        return ReplayMessageBean.class;
    }

    @Override
    protected TypeReference<ReplayMessageBean> getDataTypeReference() {
        return new TypeReference<ReplayMessageBean>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/replay/messages";
    }
}
