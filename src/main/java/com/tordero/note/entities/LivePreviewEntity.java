/*
 * A plain data holder for one live preview, with a getter and a setter for each field and no logic
 * of its own.
 */
package com.tordero.note.entities;

/**
 * 直播预告：时间、标题、主播。
 */
public class LivePreviewEntity {

    /**
     * A primitive long, so it reads 0 until set.
     */
    private long liveDate;
    private String liveTitle;
    private String headImage;
    /**
     * The name shown with a preview comes from shopName, not from a userName field as in LiveCard.
     */
    private String shopName;

    public long getLiveDate() {
        return liveDate;
    }

    public void setLiveDate(long liveDate) {
        this.liveDate = liveDate;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
