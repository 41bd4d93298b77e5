/*
 * Extra keys for passing product detail fields between screens, plus int codes for document item
 * selection.
 */
package com.tordero.shop.common.constant;

/**
 * 商品详情相关常量
 */

public interface DetailConstants {
    String EXTRA_ID = "id";
    String EXTRA_TITLE = "title";
    String EXTRA_DISCOUNT = "discount";
    String EXTRA_PRICE = "price";
    String EXTRA_ORIGINAL_PRICE = "originalPrice";
    String EXTRA_COMMISSION = "commission";
    String EXTRA_DESC = "desc";
    String EXTRA_IMAGE = "image";
    String EXTRA_BRAND = "brand";

    String EXTRA_BRAND_NAME = "brandName";

    String EXTRA_SPECIAL_PRICE = "specialPrice";
    String EXTRA_SPECIAL_START_TIME = "specialStartTime";
    String EXTRA_SPECIAL_END_TIME = "specialEndTime";

    String EXTRA_SELECTED = "selected";

    /**
     * Selection codes are ints, 1 or 0, and are separate from the EXTRA_SELECTED string key.
     */
    int DOCUMENT_ITEM_SELECTED = 1;
    int DOCUMENT_ITEM_UNSELECTED = 0;
}
