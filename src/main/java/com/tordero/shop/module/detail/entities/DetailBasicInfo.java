/*
 * Plain holder for a product's basic display fields, such as title, brand, price strings and
 * image, plus an int skuId and two flags.
 */
package com.tordero.shop.module.detail.entities;

public class DetailBasicInfo {
    public String title;
    public String brand;
    public String price;
    public String originalPrice;
    public String discount;
    public String commission;
    public int skuId;
    public String image;
    public boolean selected;
    public boolean special;
}
