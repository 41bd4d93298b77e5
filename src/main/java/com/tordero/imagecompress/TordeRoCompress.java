/*
 * Compresses an image file on the calling thread. It reads the image size, picks a power-of-two
 * sample so the long side fits, decodes, writes a JPEG, and reports start and then success or
 * error through the callback.
 */
package com.tordero.imagecompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 分享前压缩图片：长边缩到 1280 像素以内，存成 JPEG（质量 80）。
 */
public class TordeRoCompress {

    private static final int MAX_SIDE = 1280;
    private final Context context;

    public TordeRoCompress(Context context) {
        this.context = context;
    }

    /**
     * @param outPath 压缩图的路径，null 时放在缓存目录
     */
    public void compress(String path, String outPath, CompressCallback callback) {
        callback.compressStart();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            // Example: 4000 by 3000 tries 1, 2 and then 4, stopping at 1000 by 750. If the bounds
            // read failed, the sizes are -1, so the loop ends at once and the null decode below
            // throws.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                throw new IllegalArgumentException("not a picture: " + path);
            }
            // Without outPath the file goes in the cache dir, named by the current time in
            // milliseconds.
            File out = outPath == null ? new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg")
                    : new File(outPath);
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            }
            bitmap.recycle();
            callback.compressSuccess(out.getAbsolutePath());
        } catch (Exception e) {
            // Every failure, including a file that is not an image, ends in compressError instead
            // of being thrown to the caller.
            callback.compressError(e);
        }
    }
}
