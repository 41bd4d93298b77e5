/*
 * Pads price strings to at least two decimals. Null or empty gives "", "12" gives "12.00", "12.5"
 * gives "12.50", and "12.34" or "12.345" stay unchanged.
 */
package com.tordero.shop.common.util;

import android.text.TextUtils;

public class PriceFormatUtils {

    /**
     * 格式化金额，至少两位小数
     *
     * @param price
     * @return
     */
    public static String format(String price) {
        if (TextUtils.isEmpty(price)) {
            price = "";
        } else {
            int i = price.indexOf(".");
            if (i != -1 && i == price.length() - 3) {// 2位小数
            } else if (i != -1 && i == price.length() - 2) {// 1位小数
                price += "0";
            } else if (i == -1) {//无小数
                price += ".00";
            }
        }
        return price;
    }
}
