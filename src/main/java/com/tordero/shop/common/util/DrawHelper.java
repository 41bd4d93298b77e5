/*
 * Creates a Canvas over a bitmap and a Paint with smoothing turned on.
 */
package com.tordero.shop.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 画布与画笔
 */
public class DrawHelper {

    public static Canvas newCanvas(Bitmap bitmap) {
        return new Canvas(bitmap);
    }

    public static Paint newAntiAliasPaint() {
        // Anti-aliasing smooths edges and bitmap filtering smooths scaled bitmaps.
        return new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }
}
