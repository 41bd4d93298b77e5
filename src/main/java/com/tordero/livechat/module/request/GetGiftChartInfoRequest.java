/*
 * Fetches gift chart info with a GET to the gift chart path on the shop mobile host. The reply's
 * data is parsed into one GiftChartInfoBean, whose rank picks the view the chart page opens with.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.GiftChartInfoBean;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * The gift chart of a live (param param).
 */
public class GetGiftChartInfoRequest extends SHGetRequest<GiftChartInfoBean> {
    @Override
    protected Class<GiftChartInfoBean> getDataClass() {
        return GiftChartInfoBean.class;
    }

    @Override
    protected TypeReference<GiftChartInfoBean> getDataTypeReference() {
        return new TypeReference<GiftChartInfoBean>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/gift/chart";
    }
}
