/*
 * Recycles any number of bitmaps by passing them to ImageUtils.
 */
package com.tordero.shop.common.util;

import android.graphics.Bitmap;

/**
 * 图片回收
 */
public class BitmapUtil {

    public static void recycleBitmaps(Bitmap... bitmaps) {
        ImageUtils.recyclerBitmaps(bitmaps);
    }
}
