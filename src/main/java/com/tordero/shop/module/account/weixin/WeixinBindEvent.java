/*
 * Carries a code string and a success flag, both set by the constructor and publicly writable.
 */
package com.tordero.shop.module.account.weixin;

public class WeixinBindEvent {
    public String code;
    public boolean success;

    public WeixinBindEvent(String code, boolean success) {
        this.code = code;
        this.success = success;
    }
}
