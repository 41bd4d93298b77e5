package com.tordero.weex;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXException;
import com.tordero.weex.commons.adapter.SHCustomURIAdapter;
import com.tordero.weex.commons.adapter.SHFrescoImageAdapter;
import com.tordero.weex.commons.adapter.SHStorageAdapter;
import com.tordero.weex.entities.WeexConfig;
import com.tordero.weex.extend.component.FrescoImageComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts the Weex engine with the app's adapters and keeps the page config (app/getWeexConfig):
 * which H5 links and page names are served by a Weex bundle, and the intent that opens one.
 */
public class SHWeexManager {

    private static final SHWeexManager instance = new SHWeexManager();

    private ISHWeexService service;
    private List<WeexConfig> configs = new ArrayList<>();

    public static SHWeexManager get() {
        return instance;
    }

    public void init(Application application, ISHWeexService service) {
        this.service = service;
        WXSDKEngine.initialize(application, new InitConfig.Builder()
                .setImgAdapter(new SHFrescoImageAdapter())
                .setURIAdapter(new SHCustomURIAdapter())
                .setStorageAdapter(new SHStorageAdapter())
                .build());
        try {
            WXSDKEngine.registerComponent("image", FrescoImageComponent.class);
        } catch (WXException e) {
            service.e(e);
        }
        requestConfig();
    }

    public ISHWeexService getService() {
        return service;
    }

    public void requestConfig() {
        if (service != null) {
            service.requestWeexConfig(this::setConfigs);
        }
    }

    void setConfigs(List<WeexConfig> configs) {
        if (configs != null) {
            this.configs = new ArrayList<>(configs);
        }
    }

    public boolean isConfigEmpty() {
        return configs.isEmpty();
    }

    /**
     * The Weex page that stands for the H5 link (same host and path), or null.
     */
    public Intent getIntentByUrl(String url) {
        if (TextUtils.isEmpty(url) || service == null) {
            return null;
        }
        Uri uri = Uri.parse(url.startsWith("//") ? "https:" + url : url);
        for (WeexConfig config : configs) {
            if (usable(config) && !TextUtils.isEmpty(config.h5)) {
                Uri h5 = Uri.parse(config.h5.startsWith("//") ? "https:" + config.h5 : config.h5);
                if (TextUtils.equals(h5.getHost(), uri.getHost()) && TextUtils.equals(h5.getPath(), uri.getPath())) {
                    return makeIntent(config, uri);
                }
            }
        }
        return null;
    }

    /**
     * The Weex page configured to replace the native page of that name (weexPage), or null.
     */
    public Intent getIntentByPage(String pageName) {
        if (TextUtils.isEmpty(pageName) || service == null) {
            return null;
        }
        for (WeexConfig config : configs) {
            if (usable(config) && pageName.equals(config.weexPage)) {
                return makeIntent(config, Uri.parse(config.h5 == null ? "" : config.h5));
            }
        }
        return null;
    }

    /**
     * The config entry of the page alias, or null.
     */
    WeexConfig getConfig(String page) {
        for (WeexConfig config : configs) {
            if (usable(config) && TextUtils.equals(page, config.page)) {
                return config;
            }
        }
        return null;
    }

    private static boolean usable(WeexConfig config) {
        return config != null && config.enable && config.isValid && !TextUtils.isEmpty(config.url);
    }

    /**
     * The host screen for the link's weexStyle, with the page's config and the link's query
     * parameters as extras; the bundle gets the same query.
     */
    private Intent makeIntent(WeexConfig config, Uri link) {
        Intent intent = service.getWeexIntent(link.getQueryParameter("weexStyle"));
        if (intent == null) {
            return null;
        }
        Uri.Builder bundleUrl = Uri.parse(config.url).buildUpon();
        if (link.isHierarchical()) {
            for (String name : link.getQueryParameterNames()) {
                String value = link.getQueryParameter(name);
                bundleUrl.appendQueryParameter(name, value);
                intent.putExtra(name, value);
            }
        }
        String file = link.getLastPathSegment();
        intent.putExtra("pageName", config.page);
        intent.putExtra("pageNameInUrl", file == null ? config.page : file.replace(".html", ""));
        intent.putExtra("url", bundleUrl.build().toString());
        intent.putExtra("h5", link.toString());
        intent.putExtra("statusColor", config.statusColor);
        return intent;
    }

    /**
     * Fires a global event to the page.
     */
    public static void postEvent(WXSDKInstance instance, String event, Map<String, Object> params) {
        if (instance != null) {
            instance.fireGlobalEventCallback(event, params);
        }
    }
}
