/*
 * Describes a GET request to the goods info endpoint, with the response data parsed as one
 * ProductDetailBean; this class adds no parameters of its own.
 */
package com.tordero.shop.module.market.publish.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.market.publish.bean.ProductDetailBean;

public class ProductDetailRequest extends SHGetRequest<ProductDetailBean> {
    @Override
    protected Class<ProductDetailBean> getDataClass() {
        return ProductDetailBean.class;
    }

    @Override
    protected TypeReference<ProductDetailBean> getDataTypeReference() {
        // Null, since the plain class is enough for a single bean.
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/market/goods/info";
    }
}
