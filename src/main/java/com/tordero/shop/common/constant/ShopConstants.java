/*
 * One key string, "guide", the same text as HomeConstants.GUIDE.
 */
package com.tordero.shop.common.constant;

/**
 * 店铺相关常量
 *
 */

public interface ShopConstants {
    String GUIDE = "guide";
}
