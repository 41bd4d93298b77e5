/*
 * A login tip key plus the provider labels "PHONE" and "WX" for analytics.
 */
package com.tordero.shop.common.constant;

/**
 * 登录相关常量
 */

public interface LoginConstants {
    String WECHAT_TIP = "weChatTip";

    String ANALYTIC_PROVIDER_PHONE = "PHONE";
    String ANALYTIC_PROVIDER_WX = "WX";
}
