/*
 * Runs one WXSDKInstance for a host activity. loadPage picks the bundle URL and the H5 link from
 * the extras, starts an asynchronous render, and reports start, view creation and end to the
 * callback. The host forwards its lifecycle through onStart to onDestroy, and each passes to the
 * current instance. A reload destroys the previous instance before creating a new one.
 */
package com.tordero.weex;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.tordero.weex.entities.WeexConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Renders one Weex page from its host's extras: the bundle (url, or remoteJsUrl outside a release,
 * or the config of pageName) and the H5 link it stands for (h5). A page that can't be rendered
 * is reported as failed with that link, so the host can show the H5 instead.
 */
public class SHWeexRender {

    private final Activity activity;
    private final Bundle bundle;
    private final ISHWeexRenderCallback callback;
    private final Map<String, Object> options = new HashMap<>();
    private WXSDKInstance wxInstance;

    public SHWeexRender(Activity activity, Bundle bundle, ISHWeexRenderCallback callback) {
        this.activity = activity;
        // A null bundle becomes an empty one, so the getString calls below return null instead of
        // throwing.
        this.bundle = bundle == null ? new Bundle() : bundle;
        this.callback = callback;
    }

    public void addOptions(Map<String, String> options) {
        if (options != null) {
            this.options.putAll(options);
        }
    }

    public WXSDKInstance getWxInstance() {
        return wxInstance;
    }

    private String getLink() {
        String link = bundle.getString("h5");
        // Falls back to "link" when "h5" is absent or empty.
        return TextUtils.isEmpty(link) ? bundle.getString("link") : link;
    }

    /**
     * Checks remoteJsUrl first, then url, then the config entry named by pageName. SHWeexManager
     * has to be initialised beforehand, because getService() is dereferenced here.
     */
    private String getBundleUrl() {
        // A remote bundle (remoteJsUrl) is taken only in a build that isn't a release, as its live
        // reload is.
        String url = SHWeexManager.get().getService().isRelease() ? null : bundle.getString("remoteJsUrl");
        if (TextUtils.isEmpty(url)) {
            url = bundle.getString("url");
        }
        if (TextUtils.isEmpty(url)) {
            WeexConfig config = SHWeexManager.get().getConfig(bundle.getString("pageName"));
            url = config == null ? null : config.url;
        }
        return url;
    }

    public void loadPage() {
        final String link = getLink();
        String url = getBundleUrl();
        // renderStart fires on every load, including one with nothing to render, and each path
        // follows it with a renderEnd.
        callback.renderStart(false, link);
        if (TextUtils.isEmpty(url)) {
            // With no bundle URL the load ends as failed with the link, and no instance is
            // created.
            callback.renderEnd(false, link);
            return;
        }
        if (wxInstance != null) {
            // The previous page's instance is torn down before the new one replaces it.
            wxInstance.onActivityDestroy();
        }
        wxInstance = new WXSDKInstance(activity);
        wxInstance.registerRenderListener(new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                callback.viewCreated(view, link);
            }

            @Override
            public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                callback.renderEnd(true, link);
            }

            @Override
            public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                // A refresh of the same instance also ends the render as successful.
                callback.renderEnd(true, link);
            }

            @Override
            public void onException(WXSDKInstance instance, String errCode, String msg) {
                SHWeexLog.e("weex render " + errCode + ": " + msg);
                callback.renderEnd(false, link);
            }
        });
        // The bundle URL goes into the shared options map, where it stays for later loads
        // alongside anything from addOptions.
        options.put("bundleUrl", url);
        // APPEND_ASYNC renders asynchronously, so results arrive only through the listener above.
        wxInstance.renderByUrl(bundle.getString("pageName"), url, options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    public void refresh() {
        // A refresh is a full reload through loadPage, which builds a new instance.
        loadPage();
    }

    public void onStart() {
        if (wxInstance != null) {
            wxInstance.onActivityStart();
        }
    }

    public void onResume() {
        if (wxInstance != null) {
            wxInstance.onActivityResume();
        }
    }

    public void onPause() {
        if (wxInstance != null) {
            wxInstance.onActivityPause();
        }
    }

    public void onStop() {
        if (wxInstance != null) {
            wxInstance.onActivityStop();
        }
    }

    public void onDestroy() {
        if (wxInstance != null) {
            wxInstance.onActivityDestroy();
            // Cleared so that the other lifecycle methods do nothing after destroy.
            wxInstance = null;
        }
    }
}
