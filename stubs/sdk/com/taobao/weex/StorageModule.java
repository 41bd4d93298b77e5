/*
 * Stand-in for the Weex SDK (pre-0.19): see WXSDKInstance. The built-in "storage" module, which
 * hands each call to the app's storage adapter.
 */
package com.taobao.weex;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.Map;

public class StorageModule extends WXModule {

    private static IWXStorageAdapter.OnResultReceivedListener to(final JSCallback callback) {
        return new IWXStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> data) {
                if (callback != null) {
                    callback.invoke(data);
                }
            }
        };
    }

    @JSMethod
    public void setItem(String key, String value, JSCallback callback) {
        WXSDKEngine.getIWXStorageAdapter().setItem(key, value, to(callback));
    }

    @JSMethod
    public void getItem(String key, JSCallback callback) {
        WXSDKEngine.getIWXStorageAdapter().getItem(key, to(callback));
    }

    @JSMethod
    public void removeItem(String key, JSCallback callback) {
        WXSDKEngine.getIWXStorageAdapter().removeItem(key, to(callback));
    }

    @JSMethod
    public void length(JSCallback callback) {
        WXSDKEngine.getIWXStorageAdapter().length(to(callback));
    }

    @JSMethod
    public void getAllKeys(JSCallback callback) {
        WXSDKEngine.getIWXStorageAdapter().getAllKeys(to(callback));
    }
}
