/*
 * Earnings summary: a commission breakdown, the hasWithdraw flag and the count of child shops.
 * Amounts are doubles, and no code here checks that totals match their parts.
 */
package com.tordero.shop.module.earning.entities;

public class EarningResult {

    public ShopCommissionDetailBean shopCommissionDetail;

    public boolean hasWithdraw;
    /** 下属店铺数量 **/
    public int countChildrenShops;

    public static class ShopCommissionDetailBean {
        public double currentCommission;
        public double freezeCommission;
        public double orderCommission;
        public double recruitCommission;
        public double currentWithdraw;
        public double totalCommission;
        public double orderIndirect;
        public double orderDirect;
        public double recruitIndirect;
        public double recruitDirect;
    }
}
