/*
 * Checks the lucky bag with a GET to the lucky bag status path on the shop mobile host. The
 * reply's data is parsed into one LuckyBagStatusBean, holding the bought flag and the SKU to buy.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.LuckyBagStatusBean;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * Whether the user has the live's lucky bag, and its SKU.
 */
public class LuckyBagStatusRequest extends SHGetRequest<LuckyBagStatusBean> {
    @Override
    protected Class<LuckyBagStatusBean> getDataClass() {
        return LuckyBagStatusBean.class;
    }

    @Override
    protected TypeReference<LuckyBagStatusBean> getDataTypeReference() {
        return new TypeReference<LuckyBagStatusBean>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/luckyBag/status";
    }
}
