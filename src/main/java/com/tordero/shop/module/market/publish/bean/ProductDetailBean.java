/*
 * Holds a product's detail as returned by the detail request: ids, stock, category, fees, price,
 * title and description, shop information, the sku list, the image-and-text content and the
 * delivery duration. ProductEditPresenter's detail callback reads the sku id, content list, stock,
 * category id and tree, delivery duration, postage, commission, price, title and sku list. It does
 * not read spuId, shelf state, description, shop id or shopKeeper.
 */
package com.tordero.shop.module.market.publish.bean;

import java.util.List;

public class ProductDetailBean {
    /**
     * spuId
     */
    private int spuId;
    /**
     * skuid
     */
    private int skuId;

    /**
     * 库存
     */
    private int inventory;
    /**
     * 是否下架
     */
    private boolean isShelves;
    /**
     * 分类id
     */
    private int cateId;
    /**
     * 分类名称
     */
    private String cateTree;
    /**
     * 邮费
     */
    private float postFee;
    /**
     * 佣金
     */
    private float productCommission;
    /**
     * 描述
     */
    private String productDesc;
    /**
     * 标题
     */
    private String productTitle;
    /**
     * 售价
     */
    private float salesPrice;
    /**
     * 是否是店主
     */
    private boolean shopKeeper;
    /**
     * 店铺id
     */
    private int shopId;

    /**
     * sku列表
     */
    private List<ProductSpecBean> skuList;

    /**
     * 图文详情列表
     */
    private List<ProductContent> imageUrlList;

    /**
     * 发货时效
     */
    private int deliveryDuration;

    /**
     * The presenter takes entry 0 as the main image and passes the remaining entries on as detail
     * content.
     */
    public List<ProductContent> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<ProductContent> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    /**
     * The accessors are named isShelves and setShelves, so tools that derive property names from
     * accessors see a property called shelves, while the field itself is isShelves.
     */
    public boolean isShelves() {
        return isShelves;
    }

    public void setShelves(boolean shelves) {
        isShelves = shelves;
    }

    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getCateTree() {
        return cateTree;
    }

    public void setCateTree(String cateTree) {
        this.cateTree = cateTree;
    }

    public float getPostFee() {
        return postFee;
    }

    public void setPostFee(float postFee) {
        this.postFee = postFee;
    }

    public float getProductCommission() {
        return productCommission;
    }

    public void setProductCommission(float productCommission) {
        this.productCommission = productCommission;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public float getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(float salesPrice) {
        this.salesPrice = salesPrice;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public boolean isShopKeeper() {
        return shopKeeper;
    }

    public void setShopKeeper(boolean shopKeeper) {
        this.shopKeeper = shopKeeper;
    }

    /**
     * The presenter saves this value and sends it back as skuId when an update is published.
     */
    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getSpuId() {
        return spuId;
    }

    public void setSpuId(int spuId) {
        this.spuId = spuId;
    }

    public List<ProductSpecBean> getSkuList() {
        return skuList;
    }

    public void setSkuList(List<ProductSpecBean> skuList) {
        this.skuList = skuList;
    }

    /**
     * Passed to the view model as the delivery duration; the publish request later sends the
     * chosen value back as deliveryDurationTime.
     */
    public int getDeliveryDuration() {
        return deliveryDuration;
    }

    public void setDeliveryDuration(int deliveryDuration) {
        this.deliveryDuration = deliveryDuration;
    }
}
