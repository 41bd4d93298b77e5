package com.tordero.livechat.module.entities;

/**
 * One gift of the gift panel: its type (1 red reward, 2-4 animations, 5-6 small gifts), its
 * price in crystals, and how many of it the user already owns (free to send).
 */
public class GiftItemBean {
    private int type;
    private int crystalNum;
    private int giftNum;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCrystalNum() {
        return crystalNum;
    }

    public void setCrystalNum(int crystalNum) {
        this.crystalNum = crystalNum;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }
}
