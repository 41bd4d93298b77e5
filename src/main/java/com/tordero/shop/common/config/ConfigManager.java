/*
 * Keeps client configuration as strings in the "config" storage area and serves typed reads of it.
 * On init, if no update was ever applied, the store is seeded from a bundled JSON asset picked by
 * host environment. Update then refreshes it, at most once per two hours unless forced, from a
 * bundled online-test asset or the remote ConfigRequest. Each applied update stamps the time,
 * writes values through putData, then notifies every registered ConfigUpdateListener. All state is
 * static.
 */
package com.tordero.shop.common.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.config.request.ConfigRequest;
import com.tordero.shop.common.constant.BaseConstants;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.util.FileUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigManager {

    /**
     * Copy-on-write list, so a listener may register or unregister itself inside updated() without
     * breaking the notification loop.
     */
    static List<ConfigUpdateListener> listeners = new CopyOnWriteArrayList<>();

    static String FIRST_INSTALL = "firstInstall";
    static String LAST_UPDATE_TIME = "lastUpdateTime";
    /**
     * 7,200,000 ms: 1000 × 60 × 60 × 2.
     */
    static long TWO_HOUR = 1000 * 60 * 60 * 2;

    public static void init() {
        if (SHStorageManager.get("config", FIRST_INSTALL, true)) {
            SHStorageManager.putToDisk("config", FIRST_INSTALL, false);
        }
        // A stored time below 1 (default 0) means no update has ever been applied, so the bundled
        // asset is the only source.
        if (SHStorageManager.get("config", LAST_UPDATE_TIME, 0L) < 1L) {
            //从未更新过，先加载本地配置
            try {
                String path = "config/online/config.json";
                if (!SHHost.isOnline() && !SHHost.isPreTest() && !SHHost.isOnlineTest()) {
                    path = "config/offline/config.json";
                }
                String content = readFromAssets(SHGlobal.appContext, path);
                putData(JsonUtils.parseObject(content, Map.class));
            } catch (Exception e) {
                LogUtils.e(e);
            }
        }
    }

    public static void registerUpdateListener(ConfigUpdateListener listener) {
        listeners.add(listener);
    }

    public static void unregisterUpdateListener(ConfigUpdateListener listener) {
        listeners.remove(listener);
    }

    public static void update(boolean forced) {
        if (!forced) {
            long lastUpdateTime = SHStorageManager.get("config", LAST_UPDATE_TIME, 0l);
            // Example: a last update 90 minutes ago gives 5,400,000 < 7,200,000, so no request is
            // made.
            if (System.currentTimeMillis() - lastUpdateTime < TWO_HOUR) {
                //两小时内不重复请求
                return;
            }
        }
        // Online-test hosts read a bundled asset synchronously instead of calling the server; a
        // null parse result skips the update entirely and leaves the timestamp unchanged.
        if (SHHost.isOnlineTest()) {
            String content = FileUtils.readFromAssets(SHGlobal.appContext, "config/onlineTest/config.json");
            JSONObject jsonObject = JSONObject.parseObject(content);
            if (jsonObject != null) {
                updateConfigData(jsonObject);
            }
        } else {
            ConfigRequest request = new ConfigRequest();
            // The preTest flag is sent only from non-release builds on a pre-test host.
            if (!InjectionManager.getInjectionData().isRelease() && SHHost.isPreTest()) {
                request.addParam("preTest", true);
            }
            request.setCallBack(new AbsRequestCallback<SHResponse<JSONObject>>() {
                @Override
                public void onResponseSuccess(SHResponse<JSONObject> result) {
                    // Unsuccessful responses are ignored, so the timestamp stays put and the next
                    // unforced call retries.
                    if (result.isSuccess) {
                        updateConfigData(result.data);
                    }
                }
            });
            request.start();
        }
    }

    /**
     * 更新配置
     */
    private static void updateConfigData(JSONObject jsonObject) {
        // Stamped before the null check, so even an empty payload restarts the two-hour window and
        // still notifies listeners.
        SHStorageManager.putToDisk("config", LAST_UPDATE_TIME, System.currentTimeMillis());
        if (jsonObject != null) {
            putData(jsonObject);
        }
        for (ConfigUpdateListener listener : listeners) {
            listener.updated();
        }
    }

    /**
     * 将配置放在本地
     */
    public static void putData(Map<String, ?> data) {
        if (data == null) {
            return;
        }

        // Previous https flag, read before the loop overwrites config keys, so a change can be
        // detected afterwards.
        boolean https = SHStorageManager.get("APP", BaseConstants.HTTPS, true);
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            String value = entry.getValue().toString();
            // On dev hosts, one host prefix is rewritten to its dev form in every value.
            if (SHHost.isDev()) {
                value = value.replace("shop.m.demoshop.", "shop-dev.m.demoshop.");
            }
            SHStorageManager.putToDisk("config", entry.getKey(), value);
        }
        // Only release builds let the server's https key override the APP-level flag; a missing
        // key reads as true.
        if (InjectionManager.getInjectionData().isRelease()) {
            boolean https2 = getBoolean(BaseConstants.HTTPS, true);
            if (https2 != https) {
                SHStorageManager.putToDisk("APP", BaseConstants.HTTPS, https2);
            }
        }
    }

    public static String getString(String key) {
        return SHStorageManager.get("config", key, "");
    }

    public static String getString(String key, String def) {
        return SHStorageManager.get("config", key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        String result = SHStorageManager.get("config", key, String.valueOf(def));
        // Any stored text other than "false", ignoring case, is true: "0" or "no" read true, and
        // "FALSE" reads false.
        return !result.toLowerCase().equals("false");
    }

    public static int getInt(String key, int def) {
        String result = SHStorageManager.get("config", key, String.valueOf(def));
        try {
            // A missing key parses the string form of def back to def; unparsable text such as
            // "12a" is logged and also yields def.
            return Integer.parseInt(result);
        } catch (NumberFormatException e) {
            LogUtils.e(e);
            return def;
        }
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        String result = SHStorageManager.get("config", key, "");
        // A missing or empty key returns null instead of being parsed.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        LogUtils.d(result);
        return JsonUtils.parseObject(result, clazz);
    }

    public static <T> List<T> getList(String key, Class<T> clazz) {
        String result = SHStorageManager.get("config", key, "");
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        LogUtils.d(result);
        return JsonUtils.parseArray(result, clazz);
    }

    /**
     * 从assets文件中获取.json数据
     */
    private static String readFromAssets(Context context, String fileName) {
        try (InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            String result = "";
            // Lines are joined with no separator, so line breaks in the asset vanish; on any read
            // failure the method returns null.
            while ((line = bufReader.readLine()) != null)
                result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
