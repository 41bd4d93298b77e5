/*
 * Plain data holder for the charity share card: avatar URL, text and image URL, read by
 * ShareCharityHelper.initData.
 */
package com.tordero.shop.common.share.entities;

public class CharityShareInfo {
    public String iconUrl;
    public String shareTxt;
    public String imgUrl;

    public CharityShareInfo() {
    }

    public CharityShareInfo(String iconUrl, String shareTxt, String imgUrl) {
        this.iconUrl = iconUrl;
        this.shareTxt = shareTxt;
        this.imgUrl = imgUrl;
    }
}
