/*
 * Plain data holder for one game entry, combining a float amount, two long timestamps, a joined
 * flag and several integer ids and settings. Every field is reachable through unchecked getters
 * and setters and keeps Java's default until set.
 */
package com.tordero.livechat.module.entities;

public class GameItemBean {
    /**
     * Stored as a float, so decimal amounts are approximate and can show rounding error when
     * summed or formatted.
     */
    private float baseAmount;
    private long currentTime;
    private long deadline;
    /**
     * Its getter follows the boolean isX convention, so bean-style mapping sees this property as
     * hasJoin.
     */
    private boolean hasJoin;
    private int id;
    private int openInterval;
    private int settleResult;
    private int shopId;

    public float getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(float baseAmount) {
        this.baseAmount = baseAmount;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public boolean isHasJoin() {
        return hasJoin;
    }

    public void setHasJoin(boolean hasJoin) {
        this.hasJoin = hasJoin;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOpenInterval() {
        return openInterval;
    }

    public void setOpenInterval(int openInterval) {
        this.openInterval = openInterval;
    }

    public int getSettleResult() {
        return settleResult;
    }

    public void setSettleResult(int settleResult) {
        this.settleResult = settleResult;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }
}
