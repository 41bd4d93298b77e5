/*
 * Describes a GET request to the shop-bank create endpoint on the main host.
 */
package com.tordero.shop.module.earning.fragment.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * 创建银行用户
 *
 */
public class EarningBankCreateRequest extends SHGetRequest {

    @Override
    protected TypeReference getDataTypeReference() {
        // Both type hooks return null, so this request declares no type for its response data.
        return null;
    }

    @Override
    @NonNull
    protected String getRequestUrl() {
        // The path is appended directly, with no slash added here.
        return SHHost.getMainHost() + "api/shopbank/create";
    }

    @Override
    protected Class getDataClass() {
        return null;
    }
}
