/*
 * Holds the earnings summary that EarningRequest names as its data class: bank-user status and
 * bank income, a withdrawal flag, a child-shop count, and a nested breakdown of commission
 * amounts.
 */
package com.tordero.shop.module.earning.fragment.entities;

public class EarningResult {

    public int countChildrenShops;
    /**
     * 是否为银行用户，true：开通，false：未开通
     */
    public boolean isBankUser;
    /**
     * 银行贡献收益
     */
    public double bankIncome;
    /**
     * 背书金额
     */
    public int kRatio;
    /**
     * 是否已申请提现，true：是，false：没有
     */
    public boolean hasWithdraw;
    /**
     * Nested breakdown. It has no initializer, so it stays null until something assigns it.
     */
    public ShopCommissionDetailBean shopCommissionDetail;

    /**
     * Static nested so that it can be created without an enclosing EarningResult instance.
     */
    public static class ShopCommissionDetailBean {
        /**
         * 累计收益
         */
        public double totalCommission;
        /**
         * 冻结收益
         */
        public double freezeCommission;
        /**
         * 商品佣金
         */
        public double orderCommission;
        /**
         * 商品直属佣金
         */
        public double orderDirect;
        /**
         * 商品间接佣金
         */
        public double orderIndirect;
        /**
         * 招募佣金
         */
        public double recruitCommission;
        /**
         * 征召直属佣金
         */
        public double recruitDirect;
        /**
         * 招募间接佣金
         */
        public double recruitIndirect;
        /**
         * 当前收益
         */
        public double currentCommission;
        /**
         * 当前可提现收益
         */
        public double currentWithdraw;

    }
}
