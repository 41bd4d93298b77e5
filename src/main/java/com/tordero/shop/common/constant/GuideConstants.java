/*
 * Two key strings, "links" and "images", for guide data.
 */
package com.tordero.shop.common.constant;

/**
 * 新手引导常量
 */

public interface GuideConstants {
    String LINKS = "links";
    String IMAGES = "images";
}
