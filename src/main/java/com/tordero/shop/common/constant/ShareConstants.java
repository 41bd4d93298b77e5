/*
 * Key strings and int codes for sharing: extras describing the shared item, share-type values,
 * target channels and content kinds.
 */
package com.tordero.shop.common.constant;

/**
 * 分享相关常量
 *
 */

public interface ShareConstants {
    String SHARE_TYPE = "shareType";
    String SHARE_TYPE_SHOP = "shareTypeShop";
    /**
     * Same text as SHARE_TYPE, so either constant reads the same extra; EXTRA_SKU_TITLE and
     * EXTRA_TITLE likewise share "title".
     */
    String EXTRA_SHARE_TYPE = "shareType";
    String EXTRA_FROM_PAGE = "fromPage";
    String EXTRA_SHARE_DIALOG_TITLE = "shareDialogTitle";

    String EXTRA_SKU_TITLE = "title";
    String EXTRA_SKU_PRICE = "price";
    String EXTRA_SKU_IMAGE = "image";
    String EXTRA_SKU_BRAND = "brand";
    String EXTRA_SKU_ID ="skuId";

    String EXTRA_TITLE = "title";
    String EXTRA_DESC = "desc";
    String EXTRA_LINK = "link";
    String EXTRA_IMAGE = "imgUrl";
    String EXTRA_LOCAL_IMAGE = "localImgUrl";
    String EXTRA_SHARE_CHANNEL = "shareChannel";
    String EXTRA_CONTENT_TYPE = "contentType";
    String EXTRA_CHARITY_INFO = "charity";

    int SHARE_TYPE_DEFAULT = -1;
    int SHARE_TYPE_LINK = 0;

    int SHARE_TO_ALL = -1;
    int SHARE_TO_LINK = 3;

    /**
     * These channel codes overlap the content codes below. For example, 2 is both SHARE_TO_QQ and
     * SHARE_LINK, so a value only makes sense with the field it was written to.
     */
    int SHARE_TO_MOMENTS = 1;
    int SHARE_TO_WEIXIN = 0;
    int SHARE_TO_QQ = 2;
    int SHARE_TO_NOTE = 4;

    int SHARE_CHARITY = 5;
    int SHARE_GOODS = 7;

    //分享详情
    int SHARE_DETAIL = 1;
    //分享链接
    int SHARE_LINK = 2;
    //分享图片
    int SHARE_IMAGE = 3;
    //分享店铺
    int SHARE_SHOP = 4;
    //邀请开店
    int SHARE_INVITE = 6;
    //生成分享海报
    int SHARE_POSTER = 8;
}
