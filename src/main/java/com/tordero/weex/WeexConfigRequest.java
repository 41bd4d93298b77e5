/*
 * GET request that fetches the list of WeexConfig entries from the server. The endpoint host is
 * chosen by a config flag, and the app type is sent as a parameter.
 */
package com.tordero.weex;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.weex.entities.WeexConfig;

import java.util.List;

public class WeexConfigRequest extends SHGetRequest<List<WeexConfig>> {

    public WeexConfigRequest() {
        // appType is 2 against the online-test host and 1 otherwise, and preTest is always sent as
        // false.
        addParam("appType", SHHost.isOnlineTest() ? 2:1);
        addParam("preTest", false);

    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        String host = ConfigManager.getBoolean("newWeexConfig", false) ? SHHost.getClientConfigHost() : SHHost.getMainHost();
        // Keeps exactly one slash at the join, so host H yields H/app/getWeexConfig.
        if (!host.endsWith("/")) {
            host += "/";
        }
        return host + "app/getWeexConfig";
    }

    @Override
    protected TypeReference<List<WeexConfig>> getDataTypeReference() {
        return new TypeReference<List<WeexConfig>>() {
        };
    }

    @Override
    protected Class<List<WeexConfig>> getDataClass() {
        return null;
    }
}
