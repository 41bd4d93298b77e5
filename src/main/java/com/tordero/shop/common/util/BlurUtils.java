/*
 * Blurs a bitmap cheaply by scaling it to a quarter of its width and height, then running three
 * rounds of a horizontal and a vertical box blur on the pixel array. Repeated box passes
 * approximate a Gaussian. The result is a new, smaller ARGB_8888 bitmap; null input gives null.
 */
package com.tordero.shop.common.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 模糊：先缩小到 1/4，再做三次方框模糊（近似高斯）
 */
public class BlurUtils {

    /**
     * Each output pixel averages up to 2 * 8 + 1 = 17 neighbours along the line.
     */
    private static final int RADIUS = 8;

    public static Bitmap blur(Context context, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Example: 1080x1920 becomes 270x480; the max with 1 keeps images narrower than 4 pixels
        // from reaching zero size.
        int width = Math.max(1, source.getWidth() / 4);
        int height = Math.max(1, source.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, width, height, true);
            boxBlur(pixels, width, height, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Blurs every row (horizontal) or every column in place, averaging each channel separately.
     */
    private static void boxBlur(int[] pixels, int width, int height, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // The line is copied out first because results are written back into pixels; reading them
        // directly would mix already blurred values into later averages.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the ends, so the edge pixel i = 0 averages only 9
                // values, and count divides by the real number.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int p = line[k];
                    // The unsigned shift keeps alpha between 0 and 255 even when the top bit makes
                    // the int negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                // Integer division truncates each channel average.
                pixels[horizontal ? l * width + i : i * width + l] =
                        (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
