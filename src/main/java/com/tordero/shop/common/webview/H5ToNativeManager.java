/*
 * Redirects web URLs to native screens through two separate mechanisms that share static state. A
 * substring map answers getNativeUrl with a replacement URL; init loads it from storage, and add,
 * remove and clear write it back. A rule list parsed from remote config, refreshed by
 * updateConfig, drives getNativeIntent, which tries version-gated regex rules in order, then a
 * weex intent, then the payment option page. init must run before any lookup so that both sources
 * are loaded.
 */
package com.tordero.shop.common.webview;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.webview.entities.H5ToNativeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * [H5ToNativeManager 链接劫持]
 * <p>
 * 拦截h5对应的native地址及weex页面
 */
public class H5ToNativeManager {
    /**
     * This config key holds a JSON array that is parsed into H5ToNativeConfig rules.
     */
    final static String H5_TO_NATIVE = "interceptUrlList";

    static Map<String, String> h5toNativeMap = new HashMap<>();
    static List<H5ToNativeConfig> h5ToNativeConfigList = new ArrayList<>();

    @SuppressWarnings("unchecked")
    static public void init() {
        // The mappings added, removed or cleared before are read back first.
        String saved = SHStorageManager.get("config", "h5_to_native", "");
        if (!TextUtils.isEmpty(saved)) {
            h5toNativeMap.putAll(JsonUtils.parseObject(saved, Map.class));
        }
        // Put after the saved mappings load, so it replaces any saved target for this key. It
        // reaches storage only with the next add, remove or clear, and clear drops it until init
        // runs again.
        h5toNativeMap.put(SHHost.getMobileHost() + "invitation", SHHost.getMobileHost() + "inviteStatement");
        updateConfig();
    }

    static public void updateConfig() {
        String data = ConfigManager.getString(H5_TO_NATIVE);
        if (!TextUtils.isEmpty(data)) {
            h5ToNativeConfigList = JsonUtils.parseArray(data, H5ToNativeConfig.class);
        } else {
            // A missing or empty config sets the list to null, which getNativeIntent checks before
            // looping.
            h5ToNativeConfigList = null;
        }
    }

    /**
     * Returns the target of the first key found anywhere inside h5, or null when no key occurs.
     * HashMap order is unspecified, so when two keys both occur in the URL, either target may come
     * back.
     */
    static public String getNativeUrl(String h5) {
        for (Map.Entry<String, String> entry : h5toNativeMap.entrySet()) {
            if (h5.contains(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * String.matches requires the whole URL to fit the rule's pattern. An exception in one rule,
     * such as an invalid pattern or version, is logged and that rule is skipped.
     */
    static public Intent getNativeIntent(String url) {
        Intent intent = null;
        if (null != h5ToNativeConfigList) {
            for (H5ToNativeConfig config : h5ToNativeConfigList) {
                try {
                    if (checkVersionEnable(config.v)) {
                        boolean isDev = SHHost.isDev();
                        // In dev builds, a URL also matches when it fits the pattern with its
                        // "-dev" marker removed, so rules written for production hosts still
                        // apply.
                        if (isDev && (url.matches(config.url) || url.replace("-dev", "").matches(config.url))) {
                            intent = SHIntent.getIntent(SHIntent.getUrl(config.page));
                            if (SHJump.isIntentValid(SHGlobal.appContext, intent)) {
                                SHIntent.initParams(intent, url);
                                return intent;
                            }
                        }
                        if (url.matches(config.url)) {
                            intent = SHIntent.getIntent(SHIntent.getUrl(config.page));
                            if (SHJump.isIntentValid(SHGlobal.appContext, intent)) {
                                SHIntent.initParams(intent, url);
                                return intent;
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e);
                }
            }
        }

        // Reached when no rule yields a valid intent; the weex intent is used only if it resolves
        // to an activity.
        intent = InjectionManager.getInjectionData().getWeexIntentByUrl(url);
        if (SHJump.isIntentValid(SHGlobal.appContext, intent)) {
            SHIntent.initParams(intent, url);
        } else if (isMatch(url, SHHost.getMobileHost() + "pay/option?")) {
            Uri uri = Uri.parse(url);
            String orderNumber = uri.getQueryParameter("orderNumber");
            String hasHaiTao = uri.getQueryParameter("hasHaiTao");
            String alertMsg = uri.getQueryParameter("alertMsg");
            intent = SHIntent.getIntent(SHActivityType.PAY);
            intent.putExtra("orderNumber", orderNumber);
            // Boolean.valueOf gives true only for "true", ignoring case, and a missing parameter
            // gives false.
            intent.putExtra("hasHaiTao", Boolean.valueOf(hasHaiTao));
            intent.putExtra("alertMsg", alertMsg);
        } else {
            return null;
        }
        return intent;
    }

    private static boolean isMatch(String srcUrl, String destUrl) {
        boolean result = false;
        if (!TextUtils.isEmpty(srcUrl) && !TextUtils.isEmpty(destUrl)) {
            srcUrl = srcUrl.replace("https:", "").replace("http:", "");
            destUrl = destUrl.replace("https:", "").replace("http:", "");
            int i = srcUrl.indexOf(destUrl);
            if (i == 0) {
                result = true;
            }
        }
        return result;
    }

    static public void add(String h5, String fastUrl) {
        h5toNativeMap.put(h5, fastUrl);

        save();
    }

    static public void remove(String h5) {
        h5toNativeMap.remove(h5);

        save();
    }

    static public void clear() {
        h5toNativeMap.clear();

        save();
    }

    private static void save() {
        SHStorageManager.putToDisk("config", "h5_to_native", JsonUtils.toJson(h5toNativeMap));
    }

    /**
     * Enables a rule when the current app version is at least v, comparing only as many
     * dot-separated parts as both versions have. For example, current 3.2.1 against 3.3 fails at
     * the second part, 3.4 against 3.3.9 passes at the second part, and 3.3 against 3.3.9 passes
     * because the shared parts are equal. A non-numeric part makes the result false.
     */
    private static boolean checkVersionEnable(String v) {
        boolean result = true;
        String version = InjectionManager.getInjectionData().getVersion();
        String[] currentVersionArray = version.split("\\.");
        String[] versionArray = v.split("\\.");

        int currVerLen = currentVersionArray.length;
        int verLen = versionArray.length;

        try {
            for (int i = 0; i < currVerLen; i++) {
                if (currVerLen > verLen && i == verLen) {
                    break;
                }
                if (i < verLen) {
                    if (Integer.parseInt(currentVersionArray[i]) <= Integer.parseInt(versionArray[i])) {
                        if (Integer.parseInt(currentVersionArray[i]) < Integer.parseInt(versionArray[i])) {
                            result = false;
                            break;
                        }
                        continue;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            result = false;
            LogUtils.e(e);
        }

        return result;
    }
}
