package com.tordero.shop.module.market;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shrinks a picture for upload.
 */
public class BitmapHelper {

    /**
     * The picture at path as JPEG bytes of at most maxSize bytes: the quality is lowered first,
     * then the picture is halved until it fits. Throws when the file is no picture.
     */
    public static byte[] getStaticSizeBitmapByteByPath(String path, int maxSize) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IllegalArgumentException("not a picture: " + path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        while (true) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() <= maxSize || (quality <= 10 && (bitmap.getWidth() <= 1 || bitmap.getHeight() <= 1))) {
                break;
            }
            if (quality > 10) {
                quality -= 10;
            } else {
                Bitmap smaller = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                        Math.max(1, bitmap.getHeight() / 2), true);
                bitmap.recycle();
                bitmap = smaller;
            }
        }
        bitmap.recycle();
        return out.toByteArray();
    }
}
