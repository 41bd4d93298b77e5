package com.tordero.livechat.module.entities;

/**
 * Whether the user has bought the live's lucky bag, and the SKU to buy it.
 */
public class LuckyBagStatusBean {
    private boolean recharge;
    private int luckyBagSkuId;

    public boolean isRecharge() {
        return recharge;
    }

    public void setRecharge(boolean recharge) {
        this.recharge = recharge;
    }

    public int getLuckyBagSkuId() {
        return luckyBagSkuId;
    }

    public void setLuckyBagSkuId(int luckyBagSkuId) {
        this.luckyBagSkuId = luckyBagSkuId;
    }
}
