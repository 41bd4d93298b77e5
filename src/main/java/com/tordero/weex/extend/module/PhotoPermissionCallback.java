/*
 * Permission callback for reading images. On grant, it builds a map on a Bolts background thread
 * by passing the Weex instance's context through getImagesByMediaStore and formatImages4EachDir.
 * It then delivers the map to the JS callback on the UI thread through handleImagesResult. Denial
 * does nothing. permissionDesc returns the permission_denied_sdcard string from the same context.
 */
package com.tordero.weex.extend.module;

import bolts.Task;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.weex.R;
import com.tordero.weex.SHWeexManager;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

class PhotoPermissionCallback implements BaseActivity.PermissionCallback {
    final ShopModule shopModule;
    final JSCallback callback;

    PhotoPermissionCallback(ShopModule shopModule, JSCallback callback) {
        this.shopModule = shopModule;
        this.callback = callback;
    }

    /**
     * Called from PhotoPermissionLoadCallable, so it runs off the main thread; its exceptions
     * fault the task.
     */
    static Map loadImages(PhotoPermissionCallback permissionCallback) throws Exception {
        return ShopModule.formatImages4EachDir(ShopModule.getImagesByMediaStore(permissionCallback.shopModule.mWXSDKInstance.getContext()));
    }

    @Override
    public void permissionGranted() {
        // Posting the continuation to Task.UI_THREAD_EXECUTOR makes handleImagesResult invoke the
        // callback on the UI thread after the background load finishes.
        Task.callInBackground(PhotoPermissionLoadCallable.create(this))
                .continueWith(PhotoPermissionContinuation.create(callback), Task.UI_THREAD_EXECUTOR);
    }

    static Boolean handleImagesResult(JSCallback callback, Task task) throws Exception {
        boolean success = false;
        // A faulted task or a null map is logged and the callback receives an empty map. Only a
        // non-null result makes the method return true.
        if (task.isFaulted() || task.getResult() == null) {
            SHWeexManager.get().getService().e(task.getError());
            if (callback != null) {
                // A null callback is skipped on both branches; the method still returns its flag.
                callback.invoke(new HashMap());
            }
        } else {
            success = true;
            if (callback != null) {
                callback.invoke(task.getResult());
            }
        }
        return success;
    }

    @Override
    public void noPermissionDenied() {

    }

    @Override
    public String permissionDesc() {
        return shopModule.mWXSDKInstance.getContext().getString(R.string.permission_denied_sdcard);
    }

}
