/*
 * Posts an appOs parameter to the dashboard host's pageId endpoint and expects a JSON array as the
 * response data.
 */
package com.tordero.shop.common.analytics;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

public class PageIdsRequest extends SHPostRequest<JSONArray> {

    @Override
    protected Class<JSONArray> getDataClass() {
        return JSONArray.class;
    }

    @Override
    protected TypeReference<JSONArray> getDataTypeReference() {
        return null;
    }

    public void startRequest(String appOs) {
        // Params are cleared first so that repeated calls on one instance do not carry earlier
        // params.
        clearParams();
        addParam("appOs", appOs);
        start();
    }

    @Override
    @NonNull
    protected String getRequestUrl() {
        return SHHost.getDataDashboardHost() + "dashboard/v1/uba/element-manage/pageId";
    }
}
