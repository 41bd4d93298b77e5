/*
 * Plain data holder for one item's details. Prices are kept as strings, and counts and time as
 * numbers.
 */
package com.tordero.weex.entities;

/**
 * 详情信息实体
 */
public class DetailInfo {

    public String commission;
    public int skuId;
    public String imgUrl;
    public String skuName;
    public String brand;
    public String shopPrice;
    public String originalPrice;
    public String specialPrice;
    public long specialStartTime;
    public int inventory;
    public int shelvesCount;
    public boolean select;
}
