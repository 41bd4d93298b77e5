/*
 * Fetches the room notice with a GET to the notice path on the shop mobile host. The reply's data
 * is parsed into one NoticeBean, given as both a class and a type reference.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.NoticeBean;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * The live room's notice line.
 */
public class NoticeRequest extends SHGetRequest<NoticeBean> {
    @Override
    protected Class<NoticeBean> getDataClass() {
        return NoticeBean.class;
    }

    @Override
    protected TypeReference<NoticeBean> getDataTypeReference() {
        return new TypeReference<NoticeBean>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/getNotice";
    }
}
