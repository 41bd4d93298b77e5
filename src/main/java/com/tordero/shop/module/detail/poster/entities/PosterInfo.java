/*
 * Holds the poster's data. SharePosterViewModel fills it from the launch extras, overwrites the
 * sale fields and brand image from the detail response, then passes it to SharePosterHelper for
 * rendering.
 */
package com.tordero.shop.module.detail.poster.entities;

public class PosterInfo {
    public String id;
    public String introduction;
    public String brandName;
    public String image;
    public String title;
    public String price;
    public String originalPrice;
    //专享开始时间
    public long specialStartTime;
    //专享结束时间
    public long specialEndTime;
    //专享价格
    public String specialPrice;
    public String brandImage;
    public boolean isSpecialSale;
    public boolean isFreezeSell;
}
