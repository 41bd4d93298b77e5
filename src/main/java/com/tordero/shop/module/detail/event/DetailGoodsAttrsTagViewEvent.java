/*
 * Event carrying a skuId, the selected spec as a string-to-string map and a quantity; the
 * constructor stores the map reference as passed.
 */
package com.tordero.shop.module.detail.event;

import java.util.HashMap;

public class DetailGoodsAttrsTagViewEvent {

    public String skuId;
    public HashMap<String, String> selectSpec;
    public int quantity;

    public DetailGoodsAttrsTagViewEvent(String skuId, HashMap<String, String> selectSpec, int quantity) {
        this.skuId = skuId;
        this.selectSpec = selectSpec;
        this.quantity = quantity;
    }
}
