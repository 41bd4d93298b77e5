/*
 * Static setup point for networking: init() sets up the shared RequestManager and the
 * debug-logging flag, and a settable HTTP DNS manager is kept in a static field.
 */
package com.tordero.network;

import android.content.Context;

import com.tordero.android.utils.LogUtils;
import com.tordero.network.base.RequestManager;
import com.tordero.network.base.httpdns.IHttpDNSManager;

public class SHNetworkManager {

    public static IHttpDNSManager sHttpDNSManager;
    /**
     * 请在Application中初始化
     */
    public static void init(Context context, boolean logDebug) {
        RequestManager.init(context);
        LogUtils.LOG_DEBUG = logDebug;
    }

    public static void setHttpDNSManager(IHttpDNSManager httpDNSManager) {
        sHttpDNSManager = httpDNSManager;
    }

    /**
     * Empties the request queue's cache; any exception while reaching or clearing it is printed
     * and swallowed.
     */
    public static void clearCache() {
        try {
            RequestManager.getInstance().getRequestQueue().getCache().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
