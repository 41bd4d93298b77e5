/*
 * Sets up networking at startup. It initializes SHNetworkManager, configures the shared HttpDNS
 * manager from ConfigManager, and hands that manager to the network layer. Until init runs,
 * getHttpDNSManager returns null.
 */
package com.tordero.shop.app.common.init;

import android.app.Application;
import android.text.TextUtils;

import com.tordero.network.SHNetworkManager;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.httpdns.HttpDNSManager;

public class RequestInit {

    public static String HTTPDNS_ENABLE = "httpDnsEnable";
    public static String HTTPDNS_FIRST = "httpDnsFirst";
    public static String HTTPDNS_URL = "httpDnsUrl";

    static HttpDNSManager sHttpDNSManager;

    public static void init(Application application, boolean isDebug) {
        SHNetworkManager.init(application, isDebug);
        sHttpDNSManager = HttpDNSManager.getInstance();
        String httpDnsUrl = ConfigManager.getString(HTTPDNS_URL);
        // An empty or missing httpDnsUrl config falls back to the built-in endpoint.
        if (TextUtils.isEmpty(httpDnsUrl)) {
            httpDnsUrl = "http://203.107.1.33/YOUR_ACCOUNT_ID/d";
        }
        sHttpDNSManager.init(httpDnsUrl, isDebug);
        // Both switches default to true when the config key is absent, and both are set before the
        // manager is handed to SHNetworkManager.
        HttpDNSManager.getInstance().setHttpDNSEnable(ConfigManager.getBoolean(HTTPDNS_ENABLE, true));
        HttpDNSManager.getInstance().setHttpDNSFirst(ConfigManager.getBoolean(HTTPDNS_FIRST, true));
        SHNetworkManager.setHttpDNSManager(sHttpDNSManager);
    }

    public static HttpDNSManager getHttpDNSManager() {
        return sHttpDNSManager;
    }
}
