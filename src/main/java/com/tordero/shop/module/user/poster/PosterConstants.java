/*
 * Holds the Intent extra key under which the poster select screen hands the chosen image path to
 * the poster make screen.
 */
package com.tordero.shop.module.user.poster;

public interface PosterConstants {
    String POSTER_IMAGE_URL = "poster_image_url";
}
