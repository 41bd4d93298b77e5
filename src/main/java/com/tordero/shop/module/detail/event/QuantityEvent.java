/*
 * Event object whose single public int is set by its constructor.
 */
package com.tordero.shop.module.detail.event;

/**
 * 规格弹框里选的购买数量。
 */
public class QuantityEvent {
    public int quantity;

    public QuantityEvent(int quantity) {
        this.quantity = quantity;
    }
}
