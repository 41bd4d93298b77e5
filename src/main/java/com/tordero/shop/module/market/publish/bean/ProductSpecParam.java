/*
 * Plain holder of one spec to submit, with the same three fields as ProductSpecBean. Values are
 * kept as set, with no check that the inventory is positive or that the text is present.
 */
package com.tordero.shop.module.market.publish.bean;

/**
 * 发布时提交的一个规格（skuParamList 的元素）。
 */
public class ProductSpecParam {

    private int skuId;
    private int inventory;
    private String specValue;

    public int getSkuId() {
        return skuId;
    }

    public int getInventory() {
        return inventory;
    }

    public String getSpecValue() {
        return specValue;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setSpecValue(String specValue) {
        this.specValue = specValue;
    }
}
