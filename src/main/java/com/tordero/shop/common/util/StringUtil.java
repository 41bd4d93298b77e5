/*
 * Tells whether a path ends in ".jpg" or ".jpeg" in any letter case; null gives false.
 */
package com.tordero.shop.common.util;

/**
 * 路径判断
 */
public class StringUtil {

    public static boolean isJpgPath(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg");
    }
}
