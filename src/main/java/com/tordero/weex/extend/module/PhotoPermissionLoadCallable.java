/*
 * Callable run by Task.callInBackground in PhotoPermissionCallback.permissionGranted. It returns
 * the map built by PhotoPermissionCallback.loadImages. An exception thrown there faults the task
 * that handleImagesResult later inspects.
 */
package com.tordero.weex.extend.module;

import java.util.concurrent.Callable;

final class PhotoPermissionLoadCallable implements Callable {
    private final PhotoPermissionCallback permissionCallback;

    private PhotoPermissionLoadCallable(PhotoPermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    public static Callable create(PhotoPermissionCallback permissionCallback) {
        return new PhotoPermissionLoadCallable(permissionCallback);
    }

    @Override
    public Object call() throws Exception {
        return PhotoPermissionCallback.loadImages(permissionCallback);
    }
}
