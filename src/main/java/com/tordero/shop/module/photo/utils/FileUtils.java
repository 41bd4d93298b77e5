package com.tordero.shop.module.photo.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Saves the bitmap as a JPEG in the app's picture folder; its path, or null when it can't be
     * written.
     */
    public static String saveBitMap(Context context, Bitmap bitmap) {
        File dir = new File(context.getExternalFilesDir(null) == null ? context.getFilesDir()
                : context.getExternalFilesDir(null), "photo");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
