/*
 * Holder for a single sign string, with one getter and one setter.
 */
package com.tordero.shop.module.market.im.bean;

/**
 * IM 登录用的用户签名。
 */
public class UserSignResult {

    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
