/*
 * Looks up a live's dart game with a GET to the dart game search path on the shop mobile host. The
 * reply's data is parsed into one DartGameBean, given as both a class and a type reference.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.DartGameBean;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * The dart game running in a live (param noteId).
 */
public class DartGameSearchRequest extends SHGetRequest<DartGameBean> {
    @Override
    protected Class<DartGameBean> getDataClass() {
        return DartGameBean.class;
    }

    @Override
    protected TypeReference<DartGameBean> getDataTypeReference() {
        return new TypeReference<DartGameBean>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/dartGame/search";
    }
}
