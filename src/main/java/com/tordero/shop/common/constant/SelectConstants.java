/*
 * Two key strings: a shop product id, and a type stored as "type".
 */
package com.tordero.shop.common.constant;

/**
 * 选品相关
 */

public interface SelectConstants {
    String SHOP_PRODUCT_ID = "shopProductId";
    String SELECT_TYPE = "type";
}
