/*
 * Small conversions: list copying and one-decimal number text.
 */
package com.tordero.shop.common.util;

import com.tordero.android.utils.PriceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 转换
 */
public class ConvertUtils {

    public static <T> ArrayList<T> toArrayList(List<T> list) {
        // Always returns a new list, never null: null input gives an empty list.
        return list == null ? new ArrayList<T>() : new ArrayList<>(list);
    }

    /**
     * 保留一位小数，去掉末尾的 0：12.34 为 "12.3"，12.0 为 "12"
     */
    public static String oneDecimalformat(float value) {
        return PriceUtils.formatPrice(value, "0.#");
    }
}
