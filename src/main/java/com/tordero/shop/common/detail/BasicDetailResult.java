/*
 * Plain holder of a good's name, image address and two prices.
 */
package com.tordero.shop.common.detail;

public class BasicDetailResult {
    public String goodName;
    public String imageUrl;
    public double originalPrice;
    public double price;
}
