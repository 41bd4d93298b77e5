/*
 * Plain holder for a product's minimum price, image and title.
 */
package com.tordero.note.entities;

public class SimpleSpu {
    public double minPrice;
    public String mainImage;
    public String productTitle;
}
