/*
 * Writes a bitmap to a file path in the given format and quality, reporting success as a boolean.
 */
package com.tordero.shop.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tordero.android.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片存文件
 */
public class BitmapUtilLj {

    /**
     * @param recycle 存完后是否回收图片
     */
    public static boolean saveBitmapToSD(Context context, String path, Bitmap bitmap, Bitmap.CompressFormat format,
                                         int quality, boolean recycle) {
        File parent = new File(path).getParentFile();
        // Missing parent directories are created first, since the stream cannot create them.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Returns what compress reports; an IOException, such as failing to open the file,
            // gives false.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            LogUtils.e(e);
            return false;
        } finally {
            // Recycling happens in finally, so with recycle true the bitmap is unusable afterwards
            // even when the save failed.
            if (recycle) {
                bitmap.recycle();
            }
        }
    }
}
