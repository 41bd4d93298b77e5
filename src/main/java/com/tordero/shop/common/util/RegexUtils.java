/*
 * Checks input strings against fixed patterns with String.matches, which must match the whole
 * string; null gives false.
 */
package com.tordero.shop.common.util;

/**
 * 格式校验
 */
public class RegexUtils {

    /**
     * 大陆手机号：1 开头的 11 位数字
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * 店名/昵称：中文、字母、数字、下划线
     */
    public static boolean checkNickName(String name) {
        return name != null && name.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]+");
    }
}
