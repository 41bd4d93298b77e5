/*
 * Builds Android Intents for in-app navigation from page types, service types and URL strings.
 * Page URLs are the injected scheme plus "page.sh/" plus the page name. getIntent(String) sends
 * app-scheme URLs to an injected Weex intent or an ACTION_VIEW, sends web URLs first through
 * H5ToNativeManager and otherwise to the WEBVIEW page with a "link" extra, and opens anything else
 * with a plain ACTION_VIEW. initParams copies query parameters into extras with typed values.
 */
package com.tordero.shop.common;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.webview.H5ToNativeManager;

import java.util.Set;

public class SHIntent {

    /**
     * isNative accepts this scheme as well as the injected one, but getUrl builds only with the
     * injected scheme.
     */
    public static final String DEFAULT_SCHEME = "showjoyshop://";

    public static final String HOST = "page.sh/";

    public static String getUrl(SHActivityType activityType) {
        return getUrl(activityType.toString());
    }

    public static Intent getIntent(SHActivityType activityType) {
        // An injected Weex intent wins; the fallback ACTION_VIEW gets no extras.
        Intent intent = InjectionManager.getInjectionData().getWeexIntent(activityType.toString());
        if(intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl(activityType.toString())));
        }
        return intent;
    }

    /**
     * 获取启动本应用内服务的intent
     */
    public static Intent getIntent(SHServiceType serviceType) {
        Intent intent = new Intent(serviceType.toString());
        intent.setPackage(SHGlobal.appContext.getPackageName());
        return intent;
    }

    /**
     * Returns null for a null or empty url.
     */
    public static Intent getIntent(String url) {
        Intent intent = null;
        if (!TextUtils.isEmpty(url)) {
            if (isNative(url)) {
                Uri uri = Uri.parse(url);
                intent = InjectionManager.getInjectionData().getWeexIntent(uri.getPath().replace("/", ""));
                if(intent == null) {
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                }
                intent = initParams(intent, url);
            } else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("//")) {
                intent = getNativeIntentByUrl(url);
                if(intent == null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl(SHActivityType.WEBVIEW.toString())));
                    // The full web URL travels in "link" while its query parameters are also
                    // copied into extras.
                    intent.putExtra("link", url);
                    intent = initParams(intent, url);
                }
            } else
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        return intent;
    }

    public static Intent getNativeIntentByUrl(String url) {
        String nativeUrl = H5ToNativeManager.getNativeUrl(url);
        Intent intent = null;
        // A null, empty or all-whitespace mapping falls back to getNativeIntent, whose null result
        // makes getIntent open the webview.
        if (!TextUtils.isEmpty(nativeUrl) && !TextUtils.isEmpty(nativeUrl.trim())) {
            intent = getIntent(nativeUrl);
        } else {
            intent = H5ToNativeManager.getNativeIntent(url);
        }
        return intent;
    }

    public static String getUrl(String page) {
        StringBuilder builder = new StringBuilder(InjectionManager.getInjectionData().getScheme())
                .append(HOST)
                .append(page);
        return builder.toString();
    }

    public static boolean isNative(String url) {
        return url != null && (url.startsWith(InjectionManager.getInjectionData().getScheme()) || url.startsWith(DEFAULT_SCHEME));
    }

    /**
     * "?a=true&b=12&c=x" yields boolean a, int b and String c; values out of int range such as
     * "3000000000", decimals and "" fail parseInt and stay strings.
     */
    public static Intent initParams(Intent intent, String url) {
        Uri uri = Uri.parse(url);
        Set<String> params = uri.getQueryParameterNames();
        if(params != null) {
            for (String name : params) {
                String v = uri.getQueryParameter(name);
                if ("true".equals(v)) {
                    intent.putExtra(name, true);
                } else if ("false".equals(v)) {
                    intent.putExtra(name, false);
                } else {
                    try {
                        int dv = Integer.parseInt(v);
                        intent.putExtra(name, dv);
                    } catch (Throwable e) {
                        LogUtils.d(e);
                        intent.putExtra(name, v);
                    }
                }
            }
        }
        return intent;
    }
}
