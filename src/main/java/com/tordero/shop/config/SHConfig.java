/*
 * Static hooks for the app's lifecycle and debug setup. onActivityCreated decides once whether the
 * current shop is on the configured debug list and, if so, adds floating buttons to each new
 * activity. onActivityResumed and onActivityPaused pair StatService page start and end calls for
 * WeexActivity pages, keyed by the same intent extra. Several hooks are empty, so calling them has
 * no effect.
 */
package com.tordero.shop.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.baidu.mobstat.StatService;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.app.FloatingUtils;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.weex.WeexActivity;

import java.util.List;

public class SHConfig {

    public static void checkEnv() {
    }

    public static void log(Context context, Throwable throwable) {
        // The context argument is not used; every throwable goes to the Android log under tag
        // "shop".
        Log.e("shop", "error", throwable);
    }

    public static void registerTestSdk(Application context) {
    }

    public static void multiDexInstall(Application context) {
    }

    public static void debugSetting(Application context) {
        StatService.autoTrace(context);
    }

    /**
     * Cached answer to "is this shop a debug user". It is null until the first onActivityCreated
     * call and is never reset afterwards, so a later change of shop or config is not picked up in
     * this process.
     */
    private static Boolean isDebugUser;

    public static void onActivityCreated(Activity activity) {
        try {
            if (isDebugUser == null) {
                String myShopId = String.valueOf(UserDataManager.getShopId());
                if (!TextUtils.isEmpty(myShopId)) {
                    //需要debugFloatingWindow的shopId列表
                    List<String> debugShopIds = ConfigManager.getList("debugShopIds", String.class);
                    // A null or empty list gives false, so only an exact string match such as
                    // "1024" in ["1024"] turns debug mode on.
                    isDebugUser = (debugShopIds != null && debugShopIds.size() > 0 && debugShopIds.contains(myShopId));
                } else {
                    isDebugUser = false;
                }
            }
            if (isDebugUser != null && isDebugUser) {
                FloatingUtils.addFloatingButtons(activity);
            }
        } catch (Exception exception) {
            // Any failure, in the config lookup or in adding buttons, is logged and leaves the
            // activity unaffected.
            LogUtils.e(exception);
        }
    }

    public static void onActivityResumed(Activity activity) {
        try {
            if (activity instanceof WeexActivity) {
                // getExtras() returns null when the intent has no extras; the resulting exception
                // is caught below, so no page start is recorded.
                String pageNameInUrl = activity.getIntent().getExtras().getString("pageNameInUrl");
                StatService.onPageStart(activity, pageNameInUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onActivityPaused(Activity activity) {
        try {
            if (activity instanceof WeexActivity) {
                // Uses the same extra as onActivityResumed so StatService can match this end to
                // its start.
                String pageNameInUrl = activity.getIntent().getExtras().getString("pageNameInUrl");
                StatService.onPageEnd(activity, pageNameInUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onShopActivityResumed(Activity activity) {

    }

    public static void onShopActivityPaused(Activity activity) {

    }

    public static void onShopDispatchTouchEvent(Activity activity, MotionEvent ev) {

    }
}
