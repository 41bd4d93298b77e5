/*
 * Describes a GET request for the user's live-stream reward profit, typed by LiveRewardProfitBean.
 */
package com.tordero.shop.module.earning.fragment.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.earning.fragment.entities.LiveRewardProfitBean;

/**
 * 直播奖励收益请求
 *
 */

public class LiveRewardProfitRequest extends SHGetRequest<LiveRewardProfitBean> {

    @Override
    protected TypeReference<LiveRewardProfitBean> getDataTypeReference() {
        // Returns null. The data type is given only through getDataClass below.
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        // Uses the shop-mobile host, unlike the other earning requests here, which use the main
        // host.
        return SHHost.getShopMobileHost() + "api/community/queryUserRewardProfit";
    }

    @Override
    protected Class<LiveRewardProfitBean> getDataClass() {
        return LiveRewardProfitBean.class;
    }
}
