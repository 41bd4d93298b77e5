/*
 * Sends Weex error logs to the app's service once SHWeexManager holds one, and to logcat under the
 * tag "weex" before that.
 */
package com.tordero.weex;

import android.util.Log;

/**
 * Weex 模块的日志：交给 app 的日志服务，未初始化时写 logcat。
 */
public class SHWeexLog {

    private static final String TAG = "weex";

    public static void e(Throwable throwable) {
        ISHWeexService service = SHWeexManager.get().getService();
        // The service is looked up on each call, so errors logged before init still reach logcat.
        if (service != null) {
            service.e(throwable);
        } else {
            Log.e(TAG, "error", throwable);
        }
    }

    public static void e(String msg) {
        ISHWeexService service = SHWeexManager.get().getService();
        if (service != null) {
            service.e(msg);
        } else {
            Log.e(TAG, msg);
        }
    }
}
