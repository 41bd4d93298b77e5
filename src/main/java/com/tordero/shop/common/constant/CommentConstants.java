/*
 * Extra keys that carry SPU and SKU identifiers into review screens.
 */
package com.tordero.shop.common.constant;

/**
 * 评价相关常量
 */

public interface CommentConstants {

    String EXTRA_SPU_ID = "spuId";
    String EXTRA_SKU_ID = "skuId";
}
