/*
 * A plain data holder for product details used when sharing, with optional special-sale timing and
 * price.
 */
package com.tordero.shop.module.detail.entities;

public class DetailShareInfo {
    public String id;
    public String brandName;
    public String title;
    public String image;
    public String introduction;
    public String price;

    /**
     * 特卖信息
     */
    public long specialStartTime;
    /**
     * Stays 0, like specialStartTime, when the no-argument or six-argument constructor is used,
     * and specialPrice then stays null.
     */
    public long specialEndTime;
    public String specialPrice;

    /**
     * Leaves every String null and both times 0; callers set the public fields directly.
     */
    public DetailShareInfo() {
    }

    public DetailShareInfo(String id, String brandName, String title, String image, String introduction, String price) {
        this.id = id;
        this.brandName = brandName;
        this.title = title;
        this.image = image;
        this.introduction = introduction;
        this.price = price;
    }

    /**
     * The same as the six-argument form, plus the sale window and the sale price.
     */
    public DetailShareInfo(String id, String brandName, String title, String image, String introduction, String price, long specialStartTime, long specialEndTime, String specialPrice) {
        this.id = id;
        this.brandName = brandName;
        this.title = title;
        this.image = image;
        this.introduction = introduction;
        this.price = price;
        this.specialStartTime = specialStartTime;
        this.specialEndTime = specialEndTime;
        this.specialPrice = specialPrice;
    }
}
