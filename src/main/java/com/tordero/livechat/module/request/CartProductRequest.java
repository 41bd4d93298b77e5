/*
 * Fetches one page of a live's goods with a GET to the live products path on the shop mobile host.
 * The reply's data is parsed into a list of ProductInfo.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.ProductInfo;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

import java.util.List;

/**
 * A page of the live's goods (params noteId, page, pageSize).
 */
public class CartProductRequest extends SHGetRequest<List<ProductInfo>> {
    @Override
    protected Class<List<ProductInfo>> getDataClass() {
        // A generic list has no Class of its own, so none is given; the TypeReference below
        // carries List<ProductInfo> for parsing.
        return null;
    }

    @Override
    protected TypeReference<List<ProductInfo>> getDataTypeReference() {
        return new TypeReference<List<ProductInfo>>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/getLiveProducts";
    }
}
