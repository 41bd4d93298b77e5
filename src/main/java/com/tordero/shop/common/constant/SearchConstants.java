/*
 * Extra keys for search keyword, category and brand names, plus a search-history key.
 */
package com.tordero.shop.common.constant;

/**
 * 搜索相关常量
 *
 */

public interface SearchConstants {
    String EXTRA_KEYWORD = "keyword";
    String EXTRA_CATE_NAME = "cateName";
    String EXTRA_BRAND_NAME = "brandName";
    String HISTORY = "history";
}
