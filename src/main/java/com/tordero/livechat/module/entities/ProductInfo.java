/*
 * Holds only a product's main image string, in a package-private field with accessors.
 */
package com.tordero.livechat.module.entities;

public class ProductInfo {
    String mainImage;

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }
}
