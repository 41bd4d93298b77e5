/*
 * Holds an authorisation result as a public, mutable pair: the code string and a success flag,
 * both set in the constructor.
 */
package com.tordero.shop.wxapi.event;

/**
 * 微信授权登录的结果：成功时带授权 code。
 */
public class WeixinLoginEvent {
    public String code;
    public boolean success;

    public WeixinLoginEvent(String code, boolean success) {
        this.code = code;
        this.success = success;
    }
}
