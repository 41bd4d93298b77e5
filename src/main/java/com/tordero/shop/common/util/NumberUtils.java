/*
 * Formats a count for display: zero or less becomes "0", up to 100000 is shown as is, and larger
 * values are shown in ten-thousands rounded half up to one decimal, e.g. 123456 → "12.3W".
 */
package com.tordero.shop.common.util;

import java.math.BigDecimal;

public class NumberUtils {
    /**
     * 数字显示处理
     * 100000以内显示具体数字
     * 100000以上以 W 为单位显示，保留一位小数点
     */
    public static String toNumber(int number) {
        String result;
        if (number <= 0) {
            result = "0";
        } else if (number <= 100000) {
            result = number + "";
        } else {
            double num = number / 10000d;
            double formatted = new BigDecimal(num).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            result = formatted + "W";
        }
        return result;
    }


}
