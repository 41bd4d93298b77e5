/*
 * Decodes an image file into a bitmap through BitmapFactory, using the options the caller passes.
 */
package com.tordero.shop.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 读取水印图片
 */
public class WaterMaskImageHelper {

    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }
}
