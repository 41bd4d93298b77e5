/*
 * Fetches the shop's product list from the api/shop/products path on the main host. Because the
 * result is a generic list, its type comes from a TypeReference rather than a Class.
 */
package com.tordero.shop.module.shop.fragment.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.shop.fragment.entities.GoodsResult;

import java.util.List;

public class GoodsRequest extends SHGetRequest<List<GoodsResult>> {

    @Override
    protected TypeReference<List<GoodsResult>> getDataTypeReference() {
        // The anonymous subclass keeps the full List<GoodsResult> type at runtime, which a plain
        // Class object cannot express.
        return new TypeReference<List<GoodsResult>>() {
        };
    }

    @Override
    @NonNull
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "api/shop/products";
    }

    @Override
    protected Class<List<GoodsResult>> getDataClass() {
        return null;
    }
}
