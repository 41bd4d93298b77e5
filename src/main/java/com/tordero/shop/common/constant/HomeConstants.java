/*
 * Key strings for home-screen guide state, cached goods and earnings lists, and earning rules.
 */
package com.tordero.shop.common.constant;

/**
 * 首页相关常量
 */

public interface HomeConstants {
    String GUIDE = "guide";
    String GOODS_LIST_CACHE = "goods_list_cache";
    String EARNING_CACHE = "earning_cache";
    String EARNING_RULE = "earning_rule";
}
