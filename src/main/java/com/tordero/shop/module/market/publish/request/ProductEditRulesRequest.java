/*
 * Describes a GET request to the goods configuration endpoint, with the response data parsed as a
 * single EditRulesBean.
 */
package com.tordero.shop.module.market.publish.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.market.publish.bean.EditRulesBean;

/**
 * 发布或编辑商品时, 减去页面数据加载请求
 */

public class ProductEditRulesRequest extends SHGetRequest<EditRulesBean> {
    @Override
    protected Class<EditRulesBean> getDataClass() {
        return EditRulesBean.class;
    }

    @Override
    protected TypeReference<EditRulesBean> getDataTypeReference() {
        // Null; in each request here only one of the class and the type reference is non-null.
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/market/goods/configuration";
    }
}
