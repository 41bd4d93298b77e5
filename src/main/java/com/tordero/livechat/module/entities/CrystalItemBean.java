package com.tordero.livechat.module.entities;

/**
 * One crystal pack to buy: its SKU, crystals, price, the seller's commission, and the crystals
 * given on top while the offer runs (status above 0).
 */
public class CrystalItemBean {
    private int skuId;
    private int crystalNum;
    private double price;
    private double commission;
    private int status;
    private int give;

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getCrystalNum() {
        return crystalNum;
    }

    public void setCrystalNum(int crystalNum) {
        this.crystalNum = crystalNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGive() {
        return give;
    }

    public void setGive(int give) {
        this.give = give;
    }
}
