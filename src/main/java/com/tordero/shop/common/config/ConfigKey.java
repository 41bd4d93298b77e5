/*
 * Key strings for the client-configuration entries that ConfigManager stores in its "config" area.
 * The stored key is the string value, not the constant name, so TITLE_BG_COLOR reads
 * "titleBarBackGroundColor" and WX_API reads "weChatAppId". Because putData writes every value as
 * text, a key read with getBoolean counts as true unless its text is "false" in any case.
 */
package com.tordero.shop.common.config;

/**
 * 客户端配置项
 */

public interface ConfigKey {
    /**
     * 商品详情默认APP样式
     */
    String DETAIL_TAB = "detailTab";
    /**
     * 商品详情H5链接
     */
    String DETAIL_H5 = "detailH5";

    /**
     * 首页TOP样式
     */
    String HOME_HEADER = "homeHeader";

    /**
     * 首页tab样式
     */
    String HOME_BAR = "homeBar";
    String BUYER_HOME_BAR = "buyerHomeBar";

    /**
     * 首页菜单配置
     */
    String MENU = "menu";

    /**
     * 首页商品列表样式
     */
    String STYLE = "style";

    String COMPRESS_IMAGE = "compressImage";

    String GIFT_BAG_DETAILS = "giftBagDetails";

    /**
     * 登录开关
     */
    String LOGIN_SWITCH = "loginSwitch";

    String COMPRESS_IMAGE_WEBP = "compressImageWebp";

    /**
     * 微信 APP ID
     */
    String WX_API = "weChatAppId";

    String HOTFIX = "hotfix";

    String WEEX_PAGES = "weexPages";

    /**
     * 当前版本更新说明介绍
     */
    String INTRODUCE_URL = "introduceUrl";

    /**
     * 当前版本更新说明图片介绍
     */
    String INTRODUCE_PAGES = "introducePages";

    /**
     * 文档描述
     */
    String DOCUMENT_DESC = "documentDesc";

    /**
     * 是否显示库存
     */
    String SHOW_INVENTORY = "showInventory";

    String COMMISSION_STATEMENT = "commissionStatement";
    /**
     * TitleBar的背景色
     */
    String TITLE_BG_COLOR = "titleBarBackGroundColor";
    String TITLE_BG_IMAGE = "titleBarBackImage";
    String TITLE_LINE_VISIBLE = "titleBarLineVisible";

    String TITLE_LINE_COLOR = "titleBarLineColor";

    String TITLE_TEXT_COLOR = "titleBarTextColor";

}
