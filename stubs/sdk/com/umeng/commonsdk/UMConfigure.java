/*
 * Stand-in for the Umeng common SDK, which no registry serves: keeps the configuration the push
 * stand-in reads.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static String appkey;

    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        appkey = key;
    }

    public static boolean isInit() {
        return appkey != null;
    }
}
