/*
 * Wraps Bugly crash reporting behind static calls. init sets the inited flag only when every setup
 * call succeeds, and every other method does nothing until then, so calls made before a successful
 * init are dropped.
 */
package com.tordero.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

public class BuglyManager {

    static boolean inited = false;

    public static boolean isInited() {
        return inited;
    }

    public static void init(Context context, boolean debug, String uuid) {
        try {
            Bugly.init(context, "YOUR_BUGLY_APP_ID", debug);
            CrashReport.setIsDevelopmentDevice(context, debug);
            CrashReport.setUserId(uuid);
            // Reached only if none of the calls above threw, so a failed init leaves every other
            // method inert.
            inited = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserId(String uuid) {
        if (isInited()) {
            CrashReport.setUserId(uuid);
        }
    }

    public static void setChannel(Context context, String channel) {
        if (isInited()) {
            CrashReport.setAppChannel(context, channel);
            // The "dev" channel additionally marks the device as a development device.
            if ("dev".equals(channel)) {
                Bugly.setIsDevelopmentDevice(context, true);
            }
        }
    }

    public static void reportError(String error) {
        // Empty or null messages are skipped; others are logged under the "Storefront" tag and
        // posted as a new Exception carrying the message.
        if (!TextUtils.isEmpty(error) && isInited()) {
            BuglyLog.e("Storefront", error);
            CrashReport.postCatchedException(new Exception(error));
        }
    }

    public static void reportError(Throwable thr) {
        if (isInited()) {
            CrashReport.postCatchedException(thr);
        }
    }
}
