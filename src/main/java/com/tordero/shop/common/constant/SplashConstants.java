/*
 * One key string, "image", for the splash screen image.
 */
package com.tordero.shop.common.constant;

/**
 * 闪屏相关Constants
 */

public interface SplashConstants {
    String IMAGE = "image";
}
