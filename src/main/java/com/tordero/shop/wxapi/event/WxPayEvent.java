/*
 * Holds the result of a payment: a type string, an int code (four code values are named here), and
 * a message, stored by the constructor as given.
 */
package com.tordero.shop.wxapi.event;

public class WxPayEvent {

    public static final int payOK = 0;

    public static final int payError = 1;

    public static final int payCancel = 2;

    public static final int payOther = 3;

    public String payType;

    public int respCode;

    public String respMsg;

    public WxPayEvent(String payType, int respCode, String respMsg) {
        this.payType = payType;
        this.respCode = respCode;
        this.respMsg = respMsg;
    }
}
