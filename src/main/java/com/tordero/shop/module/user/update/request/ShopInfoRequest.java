/*
 * Describes a GET of the shop-info path on the main host. The response data is typed as ShopInfo
 * through the class object, and no type reference is supplied.
 */
package com.tordero.shop.module.user.update.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.common.user.entities.ShopInfo;

public class ShopInfoRequest extends SHGetRequest<ShopInfo> {
    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "api/shop/shopInfo";
    }

    @Override
    protected Class<ShopInfo> getDataClass() {
        return ShopInfo.class;
    }

    /**
     * Null here, so ShopInfo.class is the only type information this request gives its base class.
     */
    @Override
    protected TypeReference<ShopInfo> getDataTypeReference() {
        return null;
    }
}
