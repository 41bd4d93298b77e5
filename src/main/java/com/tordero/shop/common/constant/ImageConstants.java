/*
 * Extra keys for an image list to browse and the tapped position.
 */
package com.tordero.shop.common.constant;

/**
 * 图片相关常量
 */

public interface ImageConstants {
    String EXTRA_BROWSE_IMAGES = "images";
    String EXTRA_CLICK_POSITION = "position";
}
