/*
 * Data holder for one recommended product: an image string, a current and an original minimum
 * price, and an integer spu id, all with unchecked accessors.
 */
package com.tordero.livechat.module.entities;

public class RecommendProductBean {

    private String mainImage;

    /**
     * Both prices are floats, so comparing minPrice with minOriginalPrice can hit rounding error;
     * nothing here requires minPrice to be the lower one.
     */
    private float minPrice;

    private float minOriginalPrice;

    private int spuId;

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public float getMinOriginalPrice() {
        return minOriginalPrice;
    }

    public void setMinOriginalPrice(float minOriginalPrice) {
        this.minOriginalPrice = minOriginalPrice;
    }

    public int getSpuId() {
        return spuId;
    }

    public void setSpuId(int spuId) {
        this.spuId = spuId;
    }
}
