/*
 * Public-field data holder for one day of the listing. HomeSpecialHeaderView reads day and week
 * for its date text, and times and index to build and highlight its slot strip. SkusBean entries
 * carry each item's pricing, stock and timing, with a nested SaleInfo.
 */
package com.tordero.shop.module.special.item.entities;

import java.util.List;

public class HomeSpecialEntity {
    public int day;
    public String week;
    public int index;
    public List<String> times;
    public List<SkusBean> skus;

    public static class SkusBean {
        public int skuId;
        public String skuName;
        public String brandName;
        public String time;
        public long startTime;
        public long endTime;
        public String commission;
        public int tagType;
        public String tag;
        public float shopPrice;
        public float price;
        public float actPrice;
        public String imgUrl;
        public String smallIcon;
        public int inventory;
        public int limitInventory;
        public int shelvesCount;
        public SaleInfo saleInfo;
        public int type;
        public int limitCommissionRate;
        public float originalPrice;
        public double commissionRate;

        public int isDelete;
        public boolean isSelect;
    }

    /**
     * A separate price with its own start and end times, reached from each SkusBean through
     * saleInfo.
     */
    public static class SaleInfo {
        public float price;
        public long startTime;
        public long endTime;
    }

}
