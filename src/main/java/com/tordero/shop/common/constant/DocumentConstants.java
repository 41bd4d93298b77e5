/*
 * EXTRA_ID here is "skuId", not "id" as in DetailConstants.
 */
package com.tordero.shop.common.constant;

/**
 * 文档相关常量
 */

public interface DocumentConstants {
    String EXTRA_ID = "skuId";
    String EXTRA_POSTER_URL = "postUrl";
}
