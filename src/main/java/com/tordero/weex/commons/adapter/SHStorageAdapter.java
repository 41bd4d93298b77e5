/*
 * Weex storage adapter backed by SHStorageManager under the "weex" namespace. Each operation makes
 * its storage call first. Only when a listener is given does it wrap the outcome with
 * StorageResultHandler and deliver it inline on the calling thread.
 */
package com.tordero.weex.commons.adapter;

import com.tordero.android.storage.SHStorageManager;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;
import com.taobao.weex.appfram.storage.StorageResultHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SHStorageAdapter implements IWXStorageAdapter {
    @Override
    public void setItem(String key, String value, OnResultReceivedListener listener) {
        // Writes straight to disk, the same as setItemPersistent, and always reports success as
        // true.
        SHStorageManager.putToDisk("weex", key, value);
        if(listener != null) {
            Map<String, Object> result = StorageResultHandler.setItemResult(true);
            listener.onReceived(result);
        }
    }

    @Override
    public void getItem(String key, OnResultReceivedListener listener) {
        // With no listener nothing is read; the value is fetched with an empty string passed as
        // the default.
        if(listener != null) {
            String value = SHStorageManager.get("weex", key, "");
            Map<String, Object> result = StorageResultHandler.getItemResult(value);
            listener.onReceived(result);
        }
    }

    @Override
    public void removeItem(String key, OnResultReceivedListener listener) {
        // Removes both the cached and the on-disk copy, then reports true regardless.
        SHStorageManager.removeFromCache("weex", key);
        SHStorageManager.removeFromDisk("weex", key);
        if(listener != null) {
            Map<String, Object> result = StorageResultHandler.removeItemResult(true);
            listener.onReceived(result);
        }
    }

    @Override
    public void length(OnResultReceivedListener listener) {
        // Length is the number of keys in the namespace.
        List<String> keys = SHStorageManager.getAllKeys("weex");
        long length = 0;
        // A null key list counts as length 0.
        if(keys != null) {
            length = keys.size();
        }
        if(listener != null) {
            Map<String, Object> result = StorageResultHandler.getLengthResult(length);
            listener.onReceived(result);
        }
    }

    @Override
    public void getAllKeys(OnResultReceivedListener listener) {
        if(listener != null) {
            List<String> keys = SHStorageManager.getAllKeys("weex");
            // A null key list is reported as an empty list.
            Map<String, Object> result = StorageResultHandler.getAllkeysResult(keys == null ? new ArrayList<String>() : keys);
            listener.onReceived(result);
        }
    }

    @Override
    public void close() {

    }

    @Override
    public void setItemPersistent(String key, String value, OnResultReceivedListener listener) {
        SHStorageManager.putToDisk("weex", key, value);
        if(listener != null) {
            Map<String, Object> result = StorageResultHandler.setItemResult(true);
            listener.onReceived(result);
        }
    }
}
