/*
 * Two separate ways to shrink a picture: getBitmap decodes a file with a power-of-two sample size,
 * and compressImage re-encodes a bitmap as JPEG, lowering quality in steps of ten.
 */
package com.tordero.shop.module.photo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class PictureUtil {

    private static final int MAX_SIDE = 1280;
    private static final int MAX_BYTES = 500 * 1024;

    /**
     * The picture at path, read at a size whose longer side is about 1280 px.
     */
    public static Bitmap getBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample only while one more halving still leaves the longer side at least
        // 1280 px. For example, a 5000 px side gives sample 2 and a 2500 px result, because 5000 /
        // 4 = 1250 is under 1280.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The bitmap re-encoded as JPEG at the highest quality that stays within 500 KB.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 100, 90, … down to 10 at most. If even quality 10 is over 500 KB, that
        // last, oversized encoding is kept.
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        Bitmap result = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
        return result == null ? image : result;
    }
}
