/*
 * Holds the app-specific values and hooks that shared code reads through the InjectionData
 * interface, kept in one static field. setInjectionData replaces the current value.
 * getInjectionData returns it; if nothing was set yet, it creates and keeps a built-in default, so
 * callers never get null. The default reports a debug, non-release build with crash logging on,
 * returns null for context, icon, activities and intents, and does nothing in trackRequest and
 * callMime. Channel and push setup therefore see these defaults if they run before
 * setInjectionData.
 */
package com.tordero.shop.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tordero.shop.common.base.BaseActivity;

import java.util.List;

public class InjectionManager {

    /**
     * Package-private, so classes in this package can also read or set it directly.
     */
    static InjectionData sInjectionData = null;

    public static void setInjectionData(InjectionData injectionData) {
        // Overwrites any earlier value, including a default created by an earlier getInjectionData
        // call.
        sInjectionData = injectionData;
    }

    public static InjectionData getInjectionData() {
        if(null == sInjectionData){
            // Created on first use and kept, so later calls return this same default object until
            // setInjectionData replaces it.
            sInjectionData = new InjectionData(){

                @Override
                public Context getContext() {
                    return null;
                }

                @Override
                public boolean isDebug() {
                    return true;
                }

                @Override
                public boolean isRelease() {
                    // Returning false here makes ChannelUtil fall back to the test channel rather
                    // than DEFAULT_CHANNEL.
                    return false;
                }

                @Override
                public int getVersionCode() {
                    return 0;
                }

                @Override
                public String getVersion() {
                    return "1.0.0";
                }

                @Override
                public String getUmengKey() {
                    return "YOUR_UMENG_APP_KEY";
                }

                @Override
                public boolean crashLog() {
                    return true;
                }


                @Override
                public String getAppName() {
                    return "达人店";
                }


                @Override
                public boolean isCharity() {
                    return false;
                }

                @Override
                public String getWXApiId() {
                    return "YOUR_WX_APP_ID";
                }


                @Override
                public String getQQApiId() {
                    return null;
                }

                @Override
                public Intent getWeexIntent(String component) {
                    return null;
                }

                @Override
                public Intent getWeexIntentByUrl(String url) {
                    return null;
                }

                @Override
                public boolean isSupportHttps() {
                    return false;
                }

                @Override
                public BaseActivity.BaseActivityLifecycleCallbacks getBaseActivityLifecycleCallbacks() {
                    return null;
                }

                @Override
                public Bitmap getLauncherIcon() {
                    // UmengUtil builds its notification icons from this bitmap on Android 8.0 and
                    // later.
                    return null;
                }

                @Override
                public String getScheme() {
                    return "showjoyshop://";
                }

                @Override
                public void trackRequest(String method, String url) {
                }

                @Override
                public void callMime(String phoneNum) {

                }

                @Override
                public Activity getCurrentActivity() {
                    return null;
                }

                @Override
                public Activity getLastActivity() {
                    return null;
                }

                //注册的activity列表
                @Override
                public List<Activity> getLivingActivities() {
                    return null;
                }

                @Override
                public String getFootprint() {
                    return "";
                }
            };
        }
        return sInjectionData;
    }

    /**
     * Contract supplied by the host app; as the default shows, members that return objects may
     * return null.
     */
    public interface InjectionData{

        Bitmap getLauncherIcon();

        Context getContext();

        boolean isDebug();

        boolean isRelease();

        int getVersionCode();

        String getVersion();

        String getUmengKey();

        String getAppName();

        boolean isCharity();

        boolean crashLog();
        
        String getWXApiId();

        String getQQApiId();

        Intent getWeexIntent(String component);
        /**
         * Weex intents are looked up by component name or by url; the default returns null for
         * both.
         */
        Intent getWeexIntentByUrl(String url);
        boolean isSupportHttps();

        BaseActivity.BaseActivityLifecycleCallbacks getBaseActivityLifecycleCallbacks();

        String getScheme();
        /**
         * 请求路由 路由打点使用
         * @param method
         * @param url
         */
        void trackRequest(String method, String url);

        void callMime(String phoneNum);

        Activity getCurrentActivity();

        Activity getLastActivity();

        //注册的Activity列表
        List<Activity> getLivingActivities();

        String getFootprint();
    }

}
