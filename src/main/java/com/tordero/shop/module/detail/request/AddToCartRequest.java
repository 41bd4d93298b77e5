/*
 * GET request to the main host's cart-add path. It declares Integer as its data class and supplies
 * no type reference, so the Integer class describes the response data.
 */
package com.tordero.shop.module.detail.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * 加购
 */
public class AddToCartRequest extends SHGetRequest<Integer> {
    @Override
    protected TypeReference<Integer> getDataTypeReference() {
        return null;
    }

    @Override
    protected Class<Integer> getDataClass() {
        return Integer.class;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "api/shop/cart/add";
    }
}
