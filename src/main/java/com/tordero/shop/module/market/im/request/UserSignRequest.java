/*
 * GET request that fetches the IM user sign, typing the response as UserSignResult through both
 * the generic parameter and the returned class and type reference.
 */
package com.tordero.shop.module.market.im.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.market.im.bean.UserSignResult;

public class UserSignRequest extends SHGetRequest<UserSignResult> {

    @Override
    protected Class<UserSignResult> getDataClass() {
        return UserSignResult.class;
    }

    @Override
    protected TypeReference<UserSignResult> getDataTypeReference() {
        // The empty anonymous subclass body lets fastjson capture UserSignResult as the generic
        // argument at runtime.
        return new TypeReference<UserSignResult>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/im/getUserSign";
    }
}
