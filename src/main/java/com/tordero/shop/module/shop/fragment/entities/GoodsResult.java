/*
 * Holds one product as sent by the server for the shop's product list. HomeShopListAdapter reads
 * its text fields, formats price and treats inventory at or below zero as sold out.
 */
package com.tordero.shop.module.shop.fragment.entities;

public class GoodsResult {
    public boolean isGroupon;
    public float price;
    public float originalPrice;
    public boolean isHaiTao;
    public String introduction;
    public String productName;
    public String title;
    public String commission;
    public String discount;
    public String image;
    public String brand;
    /**
     * Read by HomeShopListAdapter, where zero or less shows the sold-out badge.
     */
    public int inventory;
    public int countOrders;

    public int id;
    public int skuId;
    public int shopProductId;
}
