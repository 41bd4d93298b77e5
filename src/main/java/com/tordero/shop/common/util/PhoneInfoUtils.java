/*
 * Builds readable device descriptions from Build fields and the version name of one hard-coded
 * installed package, in a newline-separated form and an HTML line-break form. collectPhoneInfo
 * joins the plain-text pair on a background thread and passes it to LogUtils.e. The HTML variants
 * are only returned to callers. Each builder starts from a fixed failure message, which comes back
 * unchanged when reading Build throws or the package is not installed.
 */
package com.tordero.shop.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tordero.android.utils.LogUtils;

import java.util.List;

public class PhoneInfoUtils {

    /**
     * 收集设备信息
     *
     * @param context 上下文
     * @param type    类型
     */
    public static void collectPhoneInfo(final Context context, final String type) {
        // Runs on a new thread so the installed-package scan in getWXVersionName does not block
        // the caller. The thread is started and no reference to it is kept.
        new Thread() {
            /**
             * 收集设备参数信息
             */
            public void run() {
                String buildInfo = getBuildInfo();
                String wxVersionName = getWXVersionName(context);
                // A non-empty type is logged as the first argument, ahead of the two info strings.
                // A null or empty type logs just the pair.
                if (!TextUtils.isEmpty(type)) {
                    LogUtils.e(type, buildInfo, wxVersionName);
                } else {
                    LogUtils.e(buildInfo, wxVersionName);
                }
            }
        }.start();
    }

    /**
     * 获取手机Build相关信息
     *
     * @return
     */
    public static String getBuildInfo() {
        String info = "获取系统信息失败";
        try {
            info = "手机品牌: " + Build.BRAND +
                    "\n\n手机型号: " + Build.MODEL +
                    "\n\nSDK版本: " + Build.VERSION.SDK_INT +
                    "\n\n手机系统版本: " + Build.VERSION.INCREMENTAL +
                    "\n\nAndroid系统版本: " + Build.VERSION.RELEASE;
        } catch (Throwable t) {
            // Any Throwable is logged and the failure message is kept, so callers always get a
            // non-null string.
            LogUtils.e(t);
        }
        return info;
    }

    /**
     * 获取手机Build相关信息(html格式)
     *
     * @return
     */
    public static String getBuildInfoByHtml() {
        String info = "获取系统信息失败";
        try {
            info = "手机品牌: " + Build.BRAND +
                    "<br/>手机型号: " + Build.MODEL +
                    "<br/>SDK版本: " + Build.VERSION.SDK_INT +
                    "<br/>手机系统版本: " + Build.VERSION.INCREMENTAL +
                    "<br/>Android系统版本: " + Build.VERSION.RELEASE;
        } catch (Throwable t) {
            LogUtils.e(t);
        }
        return info;
    }

    /**
     * 获取微信版本号
     *
     * @return
     */
    public static String getWXVersionName(Context context) {
        String info = "获取微信版本号失败";
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        // Scans every installed package with no flags. The loop never stops early, so the last
        // match wins, and with no match the failure message is returned.
        for (PackageInfo packageInfo : packages) {
            if ("com.tencent.mm".equals(packageInfo.packageName)) {
                info = "\n微信版本号: " + packageInfo.versionName;
            }
        }
        return info;
    }

    /**
     * 获取微信版本号(html格式)
     *
     * @param context
     * @return
     */
    public static String getWXVersionNameByHtml(Context context) {
        String info = "获取微信版本号失败";
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packages) {
            if ("com.tencent.mm".equals(packageInfo.packageName)) {
                info = "<br/>微信版本号: " + packageInfo.versionName;
            }
        }
        return info;
    }
}
