/*
 * Home screen summary that HomeHeaderView.bind displays: role, commission and sales figures, an
 * income amount and the nested shop record, whose membersCount is shown.
 */
package com.tordero.shop.module.home.entities;

public class HomeResult {
    public boolean isBankUser;
    public String position;
    /**
     * Unlike the float money fields, income is a double; bind subtracts it from totalCommission
     * for the earnings figure.
     */
    public double income;
    public float totalCommission;
    public float todaySumSale;
    public float todayCommission;
    public String notice;
    public ShopBean shop;


    public static class ShopBean {
        public int id;
        public int userId;
        public int position;
        public int parentId;
        public String name;
        public String source;
        public long gmtCreate;
        public long gmtModified;
        public int isVip;
        public int vipShopId;
        public boolean isProbation;
        public int payOrderId;
        public boolean paid;
        public String headImage;
        public int membersCount;
    }
}
