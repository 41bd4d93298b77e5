/*
 * Holds the two users, the shop, and a type with its value. The full constructor sets all five
 * fields and the empty one leaves them at zero. myUserId has no getter, and only type and value
 * can change after construction.
 */
package com.tordero.shop.module.market.im.bean;

/**
 * 聊天双方和聊的是哪个商品或订单：type 说明 value 是什么。
 */
public class TalkingInfo {

    private int myUserId;
    private int friendUserId;
    private int shopId;
    private int type;
    private long value;

    public TalkingInfo() {
    }

    public TalkingInfo(int myUserId, int friendUserId, int shopId, int type, long value) {
        this.myUserId = myUserId;
        this.friendUserId = friendUserId;
        this.shopId = shopId;
        this.type = type;
        this.value = value;
    }

    public int getFriendUserId() {
        return friendUserId;
    }

    public int getShopId() {
        return shopId;
    }

    public int getType() {
        return type;
    }

    public long getValue() {
        return value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
