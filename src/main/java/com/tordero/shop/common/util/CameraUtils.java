/*
 * Tests whether the camera can be opened right now, by opening it and releasing it at once.
 */
package com.tordero.shop.common.util;

import android.hardware.Camera;

/**
 * 相机
 */
public class CameraUtils {

    /**
     * 能否打开相机（没有权限或被占用时为 false）
     */
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                // Released in finally so the test never keeps the camera held.
                camera.release();
            }
        }
    }
}
