/*
 * Pairs a display name with a SKU id, which the constructor turns from an int into a string; the
 * price, discount and inventory fields are assigned later.
 */
package com.tordero.shop.module.detail.home.entities;

/**
 * <p/>
 * 标签SKU
 */
public class TagSku {

    public String name;

    public String skuId;

    public int inventory;

    public String price;

    public String originalPrice;

    public String discount;

    public TagSku(String name, int id) {
        this.name = name;
        this.skuId = String.valueOf(id);
    }

}
