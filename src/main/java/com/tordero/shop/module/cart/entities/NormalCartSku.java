/*
 * One cart line: its product in cartSku, quantity, subtotal, checked state and promotion id.
 */
package com.tordero.shop.module.cart.entities;

public class NormalCartSku {
    public String id;
    public CartSku cartSku;
    public int quantity;
    public double subTotal;
    public String activityIcon;
    public boolean isHaitao;//是否海淘
    public boolean checked;
    public String activityId;
}
