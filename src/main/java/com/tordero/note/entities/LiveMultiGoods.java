/*
 * Describes one product offered in a live session: image, title, prices, sales status, stock and a
 * nested ActivityInfo. The fields are package-private and reached through matching getters and
 * setters, which store and return values unchanged.
 */
package com.tordero.note.entities;

public class LiveMultiGoods {
    String mainImage;
    /**
     * Prices use float, so sums or comparisons of these values carry float rounding.
     */
    float minCommission;
    float minOriginalPrice;
    float minPrice;
    float minShopPrice;
    String productTitle;
    int salesStatus;
    String spuId;
    int stock;
    /**
     * May be null when no activity data was assigned; check before calling getMinPrice on it.
     */
    ActivityInfo activityInfo;

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public float getMinCommission() {
        return minCommission;
    }

    public void setMinCommission(float minCommission) {
        this.minCommission = minCommission;
    }

    public float getMinOriginalPrice() {
        return minOriginalPrice;
    }

    public void setMinOriginalPrice(float minOriginalPrice) {
        this.minOriginalPrice = minOriginalPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public float getMinShopPrice() {
        return minShopPrice;
    }

    public void setMinShopPrice(float minShopPrice) {
        this.minShopPrice = minShopPrice;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public int getSalesStatus() {
        return salesStatus;
    }

    public void setSalesStatus(int salesStatus) {
        this.salesStatus = salesStatus;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    /**
     * Returns the nested object itself, so changes made through it show up in this product.
     */
    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }
}
