/*
 * POST request to the main host's api/shop/isBindMobel path whose data is parsed as a Boolean.
 */
package com.tordero.shop.module.account.phone;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

public class PhoneBindStatusRequest extends SHPostRequest<Boolean> {
    @Override
    protected Class<Boolean> getDataClass() {
        return Boolean.class;
    }

    @Override
    protected TypeReference<Boolean> getDataTypeReference() {
        // Returning null leaves parsing to the Boolean class from getDataClass.
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "api/shop/isBindMobel";
    }
}
