/*
 * Holds one minimum price for an activity behind a getter and setter.
 */
package com.tordero.note.entities;

public class ActivityInfo {
    float minPrice;

    public float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }
}
