/*
 * Stand-in for the Weex SDK (pre-0.19), which no registry serves: see WXSDKInstance. Keeps the
 * registered modules and components, the adapters, and the built-in "storage" module.
 */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.URIAdapter;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {

    static final Map<String, Class<? extends WXModule>> modules = new ConcurrentHashMap<>();
    static final Map<String, Class<? extends WXComponent>> components = new ConcurrentHashMap<>();
    private static InitConfig config = new InitConfig.Builder().build();
    private static boolean initialized;

    static {
        modules.put("storage", StorageModule.class);
    }

    public static void initialize(Application application, InitConfig initConfig) {
        config = initConfig;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name and class are needed");
        }
        modules.put(name, moduleClass);
    }

    public static void registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (type == null || componentClass == null) {
            throw new WXException("component type and class are needed");
        }
        components.put(type, componentClass);
    }

    /**
     * Restarts the engine: every live page is rendered again.
     */
    public static void reload() {
        for (WXSDKInstance instance : WXSDKManager.getInstance().getWXRenderManager().getAllInstances()) {
            instance.reload();
        }
    }

    public static IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return config.imgAdapter;
    }

    public static URIAdapter getURIAdapter() {
        return config.uriAdapter;
    }

    public static IWXStorageAdapter getIWXStorageAdapter() {
        return config.storageAdapter;
    }
}
