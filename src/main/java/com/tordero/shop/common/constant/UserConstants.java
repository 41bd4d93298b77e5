/*
 * Key strings for user and shop profile values, together with two integer codes and keys for
 * extras and stored flags.
 */
package com.tordero.shop.common.constant;

public interface UserConstants {
    String SHOP_ID = "shopId";//店铺id
    String PARENT_SHOP_ID = "parentShopId";//上级店铺id
    String USER_ID = "userId";//用户id
    String USER_ED = "userEd";//用户加密id
    String NICK = "nick";//用户昵称
    String SHOP_NAME = "shopName";//店铺名称
    String PHONE = "phone";//用户手机号
    String PORTRAIT = "portrait";//用户头像
    String SHOP_PORTRAIT = "shopPortrait";//店铺头像
    String HAS_SHOP = "hasShop";//是否有店铺
    String HAS_PHONE = "hasPhone";//是否有绑定手机
    String INVITE_CODE = "inviteCode";//邀请码
    /**
     * These two codes are distinct ints, 1 and 2, so callers can compare against them.
     */
    int FROM_REGISTER = 1;
    int FROM_UPDATE = 2;

    /**
     * This value is "update_type", while UpdateConstants.UPDATE_TYPE is "updateType", and
     * EXTRA_SHOP_ID "shop_id" differs from SHOP_ID "shopId", so the two must not be swapped.
     */
    String UPDATE_TYPE = "update_type";
    String EXTRA_SHOP_ID = "shop_id";
    String POSITION = "position";

    String IS_BUYER = "isBuyer";
    String PAID = "paid";
    String INFO = "info";

    String USER_DATA = "userData";
    String SHOP_INFO = "shopInfo";
    String DISPLAY_BIND_PHONE = "displayBindPhone";
    String BIND_WEIXIN = "bindWeixin";
    String LOGIN = "login";
    String HOME_GUIDE = "homeGuide";    //主页新用户引导
}
