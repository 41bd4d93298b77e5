/*
 * Plain data holder for an order id, an address id and a boolean flag.
 */
package com.tordero.shop.module.trade.entities;

public class PayData {
    public String shopOrderId;
    public String addressId;
    public boolean isProbation;
}
