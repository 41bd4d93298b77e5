/*
 * Builds a GET request for the main host's app/checkVersion path, passing the app type and version
 * as parameters and naming UpdateInfo as the class of the returned data.
 */
package com.tordero.shop.module.update.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.update.entities.UpdateInfo;

/**
 * 后台检测版本更新
 */

public class UpdateRequest extends SHGetRequest<UpdateInfo> {

    public UpdateRequest(int appType, String appVersion) {
        addParam("appType", appType);
        addParam("appVersion", appVersion);
    }

    @Override
    protected TypeReference getDataTypeReference() {
        return null;
    }

    @Override
    protected Class getDataClass() {
        return UpdateInfo.class;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        // The path has no leading slash, so the main host value must already end with one.
        return SHHost.getMainHost() + "app/checkVersion";
    }

}
