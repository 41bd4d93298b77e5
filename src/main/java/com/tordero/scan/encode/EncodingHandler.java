/*
 * Makes QR code bitmaps with a single static method that encodes the text with ZXing and copies
 * the module grid pixel by pixel into an ARGB bitmap.
 */
package com.tordero.scan.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片。
 */
public class EncodingHandler {

    /**
     * A size × size QR code of content without the quiet zone, in the given colours; null when
     * the content can't be encoded.
     */
    public static Bitmap createQRCodeNoMargin(String content, int size, int color, int backgroundColor) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 lets non-ASCII text, such as Chinese, be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Margin 0 removes the quiet zone, so the code fills the whole size × size bitmap.
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            // With these hints the writer scales the modules to the requested size.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // The pixels are stored row by row: with size 200, the point x=5, y=2 sits at index 2
            // × 200 + 5 = 405.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? color : backgroundColor;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            // Empty content or a size the writer rejects throws IllegalArgumentException, and the
            // caller gets null instead of an exception.
            return null;
        }
    }
}
