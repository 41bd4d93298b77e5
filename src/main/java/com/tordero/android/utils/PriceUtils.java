package com.tordero.android.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 价格工具
 */
public class PriceUtils {

    /**
     * 价格格式：默认 0.00
     */
    private static final DecimalFormat priceFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));

    /**
     * 构造
     */
    private PriceUtils() {

    }

    /**
     * 默认格式化
     * @param price 价格
     * @return 字符
     */
    public static String formatPrice(double price) {
        // Always two decimals with a leading zero and no grouping, so 12.5 gives "12.50" and 0.5
        // gives "0.50".
        return priceFormat.format(price);
    }

    /**
     * 特殊格式化
     * @param price 价格
     * @param format 格式
     * @return 字符
     */
    public static String formatPrice(double price, String format) {
        // format is any DecimalFormat pattern; "0.#" turns 12.5 into "12.5".
        DecimalFormat priceFormat = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.ROOT));
        return priceFormat.format(price);
    }

}
