/*
 * Declares the GET request for the shop's info at the main host's api/shop/shopInfo path, giving
 * the ShopInfo class for parsing the reply and returning no type reference.
 */
package com.tordero.shop.module.splash.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.common.user.entities.ShopInfo;

public class ShopInfoRequest extends SHGetRequest<ShopInfo> {
    @Override
    protected TypeReference<ShopInfo> getDataTypeReference() {
        return null;
    }

    @Override
    protected Class<ShopInfo> getDataClass() {
        return ShopInfo.class;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "api/shop/shopInfo";
    }
}
