/*
 * GET request that fetches the IM talking info and declares its response data as a ShopInfo, both
 * as a class and as a type reference.
 */
package com.tordero.shop.module.market.im.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.market.im.bean.ShopInfo;

public class ShopInfoRequest extends SHGetRequest {

    @Override
    protected Class getDataClass() {
        return ShopInfo.class;
    }

    @Override
    protected TypeReference getDataTypeReference() {
        // The empty anonymous subclass body lets fastjson read the ShopInfo type argument at
        // runtime.
        return new TypeReference<ShopInfo>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/im/getTalkingInfo";
    }
}
