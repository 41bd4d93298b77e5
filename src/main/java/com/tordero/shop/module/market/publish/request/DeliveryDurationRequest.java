/*
 * Describes a GET request to the shop host's delivery-duration endpoint, whose response data is
 * parsed as a single DeliveryGuaranteeBean through the plain class.
 */
package com.tordero.shop.module.market.publish.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.market.publish.bean.DeliveryGuaranteeBean;

public class DeliveryDurationRequest extends SHGetRequest<DeliveryGuaranteeBean> {
    @Override
    protected Class<DeliveryGuaranteeBean> getDataClass() {
        return DeliveryGuaranteeBean.class;
    }

    @Override
    protected TypeReference<DeliveryGuaranteeBean> getDataTypeReference() {
        // Null, because the plain class above is enough for a non-generic bean.
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/market/goods/getDeliveryDuration";
    }
}
