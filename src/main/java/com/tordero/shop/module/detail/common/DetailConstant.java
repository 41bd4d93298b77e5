package com.tordero.shop.module.detail.common;

/**
 * Holds string keys used by the detail module for tip flags and the product title font size.
 */
public interface DetailConstant {

    String DETAIL_SHORTAGE_TIP = "detailShortageTip";

    String DETAIL_SHARE_TIP = "detailShareTip";

    String DETAIL_SHARE_POSTER_TIP = "detailSharePosterTip";

    //商品名称标题字号
    String DETAIL_TITLE_SIZE = "productDetailTitleFontSize";
}
