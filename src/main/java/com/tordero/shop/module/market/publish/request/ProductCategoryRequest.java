/*
 * Describes a GET request to the shop host's background category list endpoint, whose response
 * data is parsed as a list of CategoryBean.
 */
package com.tordero.shop.module.market.publish.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.market.publish.bean.CategoryBean;

import java.util.List;

public class ProductCategoryRequest extends SHGetRequest<List<CategoryBean>> {
    @Override
    protected Class<List<CategoryBean>> getDataClass() {
        // Null, because a Class object cannot carry the List element type after erasure; the type
        // reference below gives the full generic type instead.
        return null;
    }

    @Override
    protected TypeReference<List<CategoryBean>> getDataTypeReference() {
        return new TypeReference<List<CategoryBean>>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/market/goods/getBackgroundCateList";
    }
}
