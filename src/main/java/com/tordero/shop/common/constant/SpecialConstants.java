/*
 * Key strings for a special-event index, day and header visibility.
 */
package com.tordero.shop.common.constant;

/**
 * 专场相关Constants
 */

public interface SpecialConstants {
    String SPECIAL_INDEX = "specialIndex";
    String SPECIAL_DAY = "specialDay";
    String EXTRA_SHOW_HEADER = "showHeader";
}
