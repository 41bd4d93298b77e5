/*
 * Plain data holder for the card at the top of a chat: twelve private fields, each with one getter
 * and one setter and no other logic, so every value comes back exactly as it was set.
 */
package com.tordero.shop.module.market.im.bean;

/**
 * 聊天页顶部的商品或订单卡片。
 */
public class ShopInfo {

    private int saleUserId;
    private int spuId;
    /**
     * A bare int with orderStatusDesc kept beside it. This class does not tie the code to the
     * description.
     */
    private int orderStatus;
    private String orderStatusDesc;
    private String orderNumber;
    private String branchOrderNumber;
    /**
     * price and postFee are floats, so amounts such as 0.1 are held only approximately. The two
     * are never combined here.
     */
    private float price;
    private float postFee;
    private String imageUrl;
    private String itemName;
    /**
     * A long whose unit is not fixed by this class.
     */
    private long createTime;
    /**
     * Fields that are never set keep their defaults: false for this flag, 0 for the numbers and
     * null for the strings.
     */
    private boolean hideRefundButton;

    public int getSaleUserId() {
        return saleUserId;
    }

    public int getSpuId() {
        return spuId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getBranchOrderNumber() {
        return branchOrderNumber;
    }

    public float getPrice() {
        return price;
    }

    public float getPostFee() {
        return postFee;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isHideRefundButton() {
        return hideRefundButton;
    }

    public void setSaleUserId(int saleUserId) {
        this.saleUserId = saleUserId;
    }

    public void setSpuId(int spuId) {
        this.spuId = spuId;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setBranchOrderNumber(String branchOrderNumber) {
        this.branchOrderNumber = branchOrderNumber;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPostFee(float postFee) {
        this.postFee = postFee;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setHideRefundButton(boolean hideRefundButton) {
        this.hideRefundButton = hideRefundButton;
    }
}
