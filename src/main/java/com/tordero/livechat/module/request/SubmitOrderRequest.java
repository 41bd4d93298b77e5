package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.SubmitOrderBean;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

/**
 * Places the confirmed order: its number and the price to pay (the confirm params plus
 * remark).
 */
public class SubmitOrderRequest extends SHPostRequest<SubmitOrderBean> {
    @Override
    protected Class<SubmitOrderBean> getDataClass() {
        return SubmitOrderBean.class;
    }

    @Override
    protected TypeReference<SubmitOrderBean> getDataTypeReference() {
        return new TypeReference<SubmitOrderBean>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/trade/order/submit";
    }
}
