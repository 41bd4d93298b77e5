/*
 * Builds the three bank page addresses by adding fixed paths to the mobile host, which is read
 * again on every call.
 */
package com.tordero.shop.module.earning.constant;

import com.tordero.shop.common.SHHost;

/**
 * 收益宝的页面
 */
public class EarnUrlConstants {

    public static String getBankHome() {
        return SHHost.getMobileHost() + "shop/bank/home";
    }

    public static String getBankGuide() {
        return SHHost.getMobileHost() + "shop/bank/guide";
    }

    public static String getBankRule() {
        return SHHost.getMobileHost() + "shop/bank/rule";
    }
}
