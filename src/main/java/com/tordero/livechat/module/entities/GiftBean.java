/*
 * Data holder pairing a list of gift item entries with the user's crystal count, built like
 * CrystalBean but with a gift list; the list stays null until set.
 */
package com.tordero.livechat.module.entities;

import java.util.List;

public class GiftBean {
    private List<GiftItemBean> giftConfigs;
    private int userCrystalNum;

    public List<GiftItemBean> getGiftConfigs() {
        return giftConfigs;
    }

    public void setGiftConfigs(List<GiftItemBean> giftConfigs) {
        this.giftConfigs = giftConfigs;
    }

    public int getUserCrystalNum() {
        return userCrystalNum;
    }

    public void setUserCrystalNum(int userCrystalNum) {
        this.userCrystalNum = userCrystalNum;
    }
}
