/*
 * Integer pay-type codes, one per kind of order. PAY_TYPE_LUCKY_BAG is 0, so zero is a real type
 * here, not "none".
 */
package com.tordero.livechat.module.pay;

public class PayConstants {
    //普通商品订单
    public static final int PAY_TYPE_NORMAL = 100;
    //水晶
    public static final int PAY_TYPE_CHARGE_CRYSTAL = 0x01;
    //礼物红包
    public static final int PAY_TYPE_RED_ENVELOPE = 0x02;
    //福袋
    public static final int PAY_TYPE_LUCKY_BAG = 0x00;
    //游戏飞镖
    public static final int PAY_TYPE_GAME_DART = 302;
    //游戏猜拳
    public static final int PAY_TYPE_GAME_GUESS_FINGER = 301;
}
