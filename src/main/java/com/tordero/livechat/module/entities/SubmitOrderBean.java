/*
 * Result holder for a submitted order: the actual price as a float, a boolean flag and the order
 * number string, each with unchecked accessors.
 */
package com.tordero.livechat.module.entities;

public class SubmitOrderBean {
    /**
     * A float, so the amount is approximate, and formatting it for display may show rounding
     * artefacts.
     */
    private float actualPrice;
    private boolean hasHaiTao;
    private String orderNumber;

    public boolean isHasHaiTao() {
        return hasHaiTao;
    }

    public void setHasHaiTao(boolean hasHaiTao) {
        this.hasHaiTao = hasHaiTao;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public float getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(float actualPrice) {
        this.actualPrice = actualPrice;
    }
}
