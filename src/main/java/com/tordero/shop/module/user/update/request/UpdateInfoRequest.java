/*
 * Describes a multipart POST to the shop-info update path on the main host. It names neither a
 * class nor a type reference for the response data, so no typed result is declared for this
 * request.
 */
package com.tordero.shop.module.user.update.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

public class UpdateInfoRequest extends SHPostRequest {

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "api/shop/updateShopInfo";
    }

    @Override
    protected Class getDataClass() {
        return null;
    }

    @Override
    protected TypeReference getDataTypeReference() {
        return null;
    }

    @Override
    protected boolean isMultipartRequest() {
        return true;
    }

}
