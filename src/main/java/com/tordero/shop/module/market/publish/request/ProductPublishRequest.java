/*
 * Describes a POST request to the market publish-goods endpoint; its response data is typed only
 * as Object, with no specific bean.
 */
package com.tordero.shop.module.market.publish.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

public class ProductPublishRequest extends SHPostRequest<Object> {
    @Override
    protected Class<Object> getDataClass() {
        return Object.class;
    }

    @Override
    protected TypeReference<Object> getDataTypeReference() {
        // Null, because the Object class alone is given.
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/market/publish/goods";
    }
}
