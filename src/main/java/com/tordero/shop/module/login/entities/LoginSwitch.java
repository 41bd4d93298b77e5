package com.tordero.shop.module.login.entities;

/**
 * 配置 loginSwitch 的一项：该版本下隐藏帐号登录入口的渠道（display 中列出）。
 */
public class LoginSwitch {
    public String version;
    public String display;
}
