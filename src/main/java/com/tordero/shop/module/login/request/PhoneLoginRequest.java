/*
 * Declares a POST request to the mobile host's user/mobile/login path whose response data is typed
 * as ShopInfo; unlike the Weixin request it sets no parameters or callback of its own.
 */
package com.tordero.shop.module.login.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;
import com.tordero.shop.common.user.entities.ShopInfo;

public class PhoneLoginRequest extends SHPostRequest<ShopInfo> {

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
        return SHHost.getMobileHost() + "user/mobile/login";
    }
}
