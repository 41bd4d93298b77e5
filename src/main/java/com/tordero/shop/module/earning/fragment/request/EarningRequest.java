/*
 * Describes the GET request for the earnings home summary, typed by EarningResult.
 */
package com.tordero.shop.module.earning.fragment.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.earning.fragment.entities.EarningResult;

/**
 * 我的收益
 *
 */
public class EarningRequest extends SHGetRequest<EarningResult> {

    @Override
    protected TypeReference<EarningResult> getDataTypeReference() {
        // Returns null. getDataClass is the only hook here that names a data type.
        return null;
    }

    @Override
    @NonNull
    protected String getRequestUrl() {
        // The path is joined to the main host with no separator added.
        return SHHost.getMainHost() + "api/shop/commission/home";
    }

    @Override
    protected Class<EarningResult> getDataClass() {
        return EarningResult.class;
    }
}
