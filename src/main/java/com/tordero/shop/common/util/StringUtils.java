/*
 * String helpers for emptiness, digit-only checks and URL-encoding parameter values.
 */
package com.tordero.shop.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 字符串
 */
public class StringUtils {

    public static boolean isEmpty(String text) {
        // Text made only of spaces, such as "  ", counts as empty, since trim removes it.
        return text == null || text.trim().length() == 0;
    }

    /**
     * 是否全为数字（至少一位）
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("\\d+");
    }

    /**
     * 按 UTF-8 编码，放进链接的参数里
     */
    public static String getString2UTF8(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform has UTF-8, so this branch, which returns the text unencoded, is
            // not reached in practice.
            return text;
        }
    }
}
