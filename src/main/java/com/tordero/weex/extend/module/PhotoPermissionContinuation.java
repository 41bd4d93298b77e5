/*
 * Bolts continuation that hands the finished image-loading task and the captured JS callback to
 * PhotoPermissionCallback.handleImagesResult. It returns that Boolean as the continuation result.
 */
package com.tordero.weex.extend.module;

import bolts.Continuation;
import bolts.Task;

import com.taobao.weex.bridge.JSCallback;

final class PhotoPermissionContinuation implements Continuation {
    private final JSCallback callback;

    private PhotoPermissionContinuation(JSCallback callback) {
        this.callback = callback;
    }

    public static Continuation create(JSCallback callback) {
        return new PhotoPermissionContinuation(callback);
    }

    @Override
    public Object then(Task task) throws Exception {
        return PhotoPermissionCallback.handleImagesResult(callback, task);
    }
}
