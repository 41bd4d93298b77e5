/*
 * Stand-in for the Umeng analytics SDK, which no registry serves: keeps the app key and channel.
 */
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {

    private static String appkey;
    private static String channel;

    public static void setAppkey(Context context, String key) {
        appkey = key;
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static String getAppkey(Context context) {
        return appkey;
    }

    public static String getChannel(Context context) {
        return channel;
    }
}
