/*
 * Receives the three outcomes of a bind: success with a message, reported failure with a message,
 * or a request error.
 */
package com.tordero.shop.module.account.weixin;

/**
 * 微信绑定回调
 */
public interface WeixinBindCallback {
    public void wxBindSuccess(String msg);

    public void wxBindFailure(String msg);

    public void wxBindError();
}
