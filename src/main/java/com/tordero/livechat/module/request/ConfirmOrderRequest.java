package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.ConfirmOrderBean;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

/**
 * Confirms an order of one live SKU: the address it would go to (params addressId, cardId,
 * autoCoupon, shopInfos, itemInfos).
 */
public class ConfirmOrderRequest extends SHPostRequest<ConfirmOrderBean> {
    @Override
    protected Class<ConfirmOrderBean> getDataClass() {
        return ConfirmOrderBean.class;
    }

    @Override
    protected TypeReference<ConfirmOrderBean> getDataTypeReference() {
        return new TypeReference<ConfirmOrderBean>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/trade/order/confirm";
    }
}
