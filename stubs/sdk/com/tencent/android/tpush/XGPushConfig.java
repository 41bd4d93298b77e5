/*
 * Stand-in for Tencent XG push (see XGPushManager): the debug switch and this device's token.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    public static boolean enableDebug = false;

    public static void enableDebug(Context context, boolean debug) {
        enableDebug = debug;
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences("xg_push", Context.MODE_PRIVATE).getString("token", null);
    }
}
