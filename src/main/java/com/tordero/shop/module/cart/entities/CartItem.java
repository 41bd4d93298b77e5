/*
 * Pairs a cart line with its promotion; the constructor stores both references unchecked.
 */
package com.tordero.shop.module.cart.entities;

public class CartItem {
    public NormalCartSku normalCartSku;
    public ActivityVo activityVo;

    public CartItem(NormalCartSku normalCartSku, ActivityVo activityVo) {
        this.normalCartSku = normalCartSku;
        this.activityVo = activityVo;
    }
}
