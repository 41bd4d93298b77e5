/*
 * Fetches the shop page from the api/shop path on the main host and parses it into a ShopResult.
 * It supplies the result type as a Class and returns null for the type reference, the reverse of
 * GoodsRequest.
 */
package com.tordero.shop.module.shop.fragment.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.shop.fragment.entities.ShopResult;

public class ShopRequest extends SHGetRequest<ShopResult> {

    @Override
    protected Class<ShopResult> getDataClass() {
        return ShopResult.class;
    }

    @Override
    protected TypeReference<ShopResult> getDataTypeReference() {
        return null;
    }

    @Override
    @NonNull
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "api/shop";
    }
}
