/*
 * Resolves the distribution channel name. It tries a static field first, then a value saved on
 * disk with the version code it was read under, then an entry name inside the installed APK's
 * META-INF folder. A channel found in the APK is saved with the current version code, so an app
 * update makes the saved value stale and forces one more APK scan. When nothing is found, a fixed
 * fallback is returned but not cached.
 */
package com.tordero.shop.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.InjectionManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 从apk文件中读取渠道号utils类
 * 缓存已读取的渠道号，避免每次都读取apk
 */
public class ChannelUtil {

    /** 默认渠道号. */
    public static final String DEFAULT_CHANNEL = "tongyong";

    /** 在Preferences中保存的key */
    private static final String CHANNEL_KEY = "channel";

    /** 保存版本 key */
    private static final String CHANNEL_VERSION_KEY = "channel_version";

    /**
     * 缓存已读取过的渠道号.
     */
    private static String mChannel;

    public static String getChannel(Context context) {
        if(!TextUtils.isEmpty(mChannel)){
            return mChannel;
        }
        mChannel = getChannelBySharedPreferences(context);
        if(!TextUtils.isEmpty(mChannel)){
            return mChannel;
        }
        // Opens and scans the APK file only when neither the field nor the saved value produced a
        // channel.
        mChannel = getChannelFromApk(context, CHANNEL_KEY);
        if(!TextUtils.isEmpty(mChannel)){
            saveChannelBySharedPreferences(context,mChannel);
            return mChannel;
        }
        // mChannel stays empty here, so every later call repeats the disk and APK lookups; with
        // InjectionManager's default data, which reports a non-release build, this returns "test".
        return InjectionManager.getInjectionData().isRelease() ? DEFAULT_CHANNEL : "test";
    }

    /**
     * 从Apk中读取渠道名称
     */
    private static String getChannelFromApk(Context context, String channelKey) {
        // sourceDir is the path of the installed base APK, opened below as a zip.
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String key = "META-INF/" + channelKey;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Matches by prefix, so the first entry whose name begins with META-INF/channel is
                // taken, whatever follows it.
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    LogUtils.e(e);
                }
            }
        }

        String channel ="";
        // The channel is everything after the first underscore: META-INF/channel_abc_1 splits into
        // three parts and yields abc_1, while a name with no underscore, or no entry at all,
        // yields an empty string.
        String[] split = ret.split("_");
        if(split!=null && split.length >=2){
            channel = ret.substring(split[0].length()+1);
        }
        return channel;
    }

    /**
     * 记录渠道信息
     * @param context
     * @param channel
     */
    private static void saveChannelBySharedPreferences(Context context,String channel){
        // The version code saved next to the channel lets getChannelBySharedPreferences reject the
        // channel after an update.
        SHStorageManager.putToDisk("APP", CHANNEL_KEY, channel);
        SHStorageManager.putToDisk("APP", CHANNEL_VERSION_KEY, getVersionCode(context));
    }

    /**
     * 读取已保存的渠道号，版本号不一致时返回空
     * @param context
     * @return
     */
    private static String getChannelBySharedPreferences(Context context){
        // -1 marks both a failed package lookup and a missing saved code, and either one makes the
        // saved channel ignored.
        int currVersionCode = getVersionCode(context);
        if(currVersionCode ==-1){
            return "";
        }
        int saveVersionCode = SHStorageManager.get("APP", CHANNEL_VERSION_KEY, -1);
        if(saveVersionCode == -1){
            return "";
        }
        if(currVersionCode != saveVersionCode){
            return "";
        }
        return SHStorageManager.get("APP", CHANNEL_KEY, "");
    }

    /**
     * 获取到版本号信息
     */
    private static int getVersionCode(Context context) {
        // Stays -1 if the package manager cannot find this package.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo( context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e);
        }
        return versionCode;
    }
}
