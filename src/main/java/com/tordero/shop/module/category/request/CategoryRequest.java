/*
 * GET request for the category list at the main host plus api/shop/category, with its response
 * data typed as a single CategoryEntity.
 */
package com.tordero.shop.module.category.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.category.entities.CategoryEntity;

/**
 * 分类列表
 */
public class CategoryRequest extends SHGetRequest<CategoryEntity> {

    @Override
    protected Class<CategoryEntity> getDataClass() {
        return CategoryEntity.class;
    }

    @Override
    protected TypeReference<CategoryEntity> getDataTypeReference() {
        // No type reference is supplied, so getDataClass is the only type this request names.
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "api/shop/category";
    }
}
