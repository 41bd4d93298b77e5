/*
 * Describes the product behind a cart line: names, a price and an original price as doubles,
 * stock, and several purchase-limit values. No code here relates those limits to each other or to
 * inventory.
 */
package com.tordero.shop.module.cart.entities;

public class CartSku {
    public String id;
    public String itemZhName;
    public String specification;
    public String color;
    public int inventory;
    public double originalPrice;
    public String brandZhName;
    public String image;
    public double price;
    public String unitId;
    public boolean isAppSpecialPrice;
    public boolean isNumLimited;
    public int buyLimit;
    public boolean isTrial;
    public int canBuyNum;
    public int mstrGDSpecialBuyLimit;//最大可买数量
}
