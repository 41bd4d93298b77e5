package com.tordero.shop.common.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 转换
 */
public class ConvertUtils {

    public static <T> ArrayList<T> toArrayList(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<>(list);
    }

    /**
     * 保留一位小数，去掉末尾的 0：12.34 为 "12.3"，12.0 为 "12"
     */
    public static String oneDecimalformat(float value) {
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
    }
}
