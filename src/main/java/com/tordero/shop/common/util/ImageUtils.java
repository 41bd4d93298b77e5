/*
 * Helpers for the app's image work: rewriting image links to a compressed form for configured
 * hosts, drawing QR codes with an optional centre logo, capturing a view as a bitmap, saving
 * bitmaps as files or into the photo album, downloading or decoding bitmaps, and shrinking JPEG
 * output to a size limit. Every method is static and keeps no state between calls. Saving into the
 * album goes through getPhotoPath, then a MediaStore insert, then updateGallery. The size limit in
 * compressImage is reached by compressImageForByteArray, whose bytes are decoded back into a
 * bitmap.
 */
package com.tordero.shop.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.config.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 图片：地址压缩、二维码、视图截图、存相册、下载与压缩
 */
public class ImageUtils {

    /**
     * 配置 webpHost 里的图片服务按 ".webp" 后缀给出压缩图（gif 除外）
     */
    public static String compressedImageUrl(String url, boolean png2jpg) {
        // Links that are empty, already end in ".webp", or are GIFs come back unchanged, so
        // calling this twice never adds a second suffix.
        if (TextUtils.isEmpty(url) || url.endsWith(".webp") || url.endsWith(".gif")) {
            return url;
        }
        // A link with no host, such as a relative path, gives null here and is returned unchanged.
        String host = Uri.parse(url).getHost();
        List<String> webpHosts = ConfigManager.getList("webpHost", String.class);
        if (host != null && webpHosts != null) {
            for (String webpHost : webpHosts) {
                // The host only has to contain a configured entry. Example: entry "img.example"
                // matches host "cdn.img.example.com", so "…/a.jpg" becomes "…/a.jpg.webp".
                if (host.contains(webpHost)) {
                    return url + ".webp";
                }
            }
        }
        return url;
    }

    /**
     * Delegates to the two-argument version, so the same host and suffix rules decide the result.
     */
    public static String compressedImageUrl(String url, int width, int height, boolean png2jpg) {
        return compressedImageUrl(url, png2jpg);
    }

    /**
     * 相册目录（DCIM 下的应用目录）
     */
    public static File getPhotoPath(Context context) {
        // The folder "tordero" under the public DCIM directory, created along with any missing
        // parents when absent.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "tordero");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean copyFile(String source, String target) {
        // The source is opened before the target, so a missing source fails before any target file
        // is created. Try-with-resources closes both streams on every path.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            LogUtils.e(e);
            return false;
        }
    }

    public static boolean copyFileFromAssets(Context context, String assetName, String target) {
        // Same copy as copyFile, but reads a file packaged in the app's assets. A missing asset
        // name ends in false.
        try (InputStream in = context.getAssets().open(assetName); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            LogUtils.e(e);
            return false;
        }
    }

    /**
     * 通知相册有新图片
     */
    public static void updateGallery(Context context, File file) {
        // The media-scanner broadcast asks the system to scan this one file, so the album picks it
        // up.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    public static Bitmap getQRCodeBitmap(Context context, String content, int size) {
        // Same QR code, drawn with no logo.
        return getQRCodeBitmap(content, size, null);
    }

    /**
     * 二维码；logo 不为空时画在中间（边长为二维码的 1/5）
     */
    public static Bitmap getQRCodeBitmap(String content, int size, Bitmap logo) {
        // Empty content or a size of zero or less gives null before any encoding is tried.
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A zero margin lets the code reach the bitmap's edges with no quiet zone around it.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Each matrix cell becomes one pixel, stored row by row at index y * size + x.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // A bitmap built from a pixel array can't be drawn on, so it is copied into a mutable
            // one before the logo is drawn onto it.
            Bitmap bitmap = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
                    .copy(Bitmap.Config.ARGB_8888, true);
            if (logo != null) {
                int logoSize = size / 5;
                // Example: size 500 gives a 100 px logo at offset 200, so it spans pixels 200 to
                // 300 on both axes.
                int offset = (size - logoSize) / 2;
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(Bitmap.createScaledBitmap(logo, logoSize, logoSize, true), offset, offset, null);
            }
            return bitmap;
        } catch (WriterException e) {
            LogUtils.e(e);
            return null;
        }
    }

    public static Bitmap toBitmap(View view) {
        // Uses the laid-out size, and falls back to the measured size when the view has not been
        // laid out.
        int width = view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
        int height = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            // With no size at all, the view is measured unconstrained and laid out at its wanted
            // size so that draw has bounds.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
        }
        // The floor of 1 px keeps createBitmap from failing when the view still measures zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 图片存成 PNG 文件，返回文件路径；失败时为 null
     */
    public static String bitmap2Image(Context context, Bitmap bitmap) {
        // The file name is the current time in milliseconds. PNG ignores the quality argument, so
        // 100 changes nothing.
        File file = FileUtils.getFile(context, "image", System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e(e);
            return null;
        }
    }

    /**
     * 图片存进相册
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        // The file is written first. The MediaStore row and the scan broadcast follow only when
        // the write succeeds.
        File file = new File(getPhotoPath(context), System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtils.e(e);
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Registers the file's path and JPEG type so gallery apps list it. Once the file is
        // written, the method returns true whatever this insert gives back.
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        updateGallery(context, file);
        return true;
    }

    /**
     * 下载网络图片（耗时，不要在主线程调用）；失败时为 null
     */
    public static Bitmap getNetBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // A link with no scheme, such as "//host/a.png", is opened over http.
        if (url.startsWith("//")) {
            url = "http:" + url;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null when the response isn't a decodable image. Connect and
                // read each time out after 10 seconds.
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            LogUtils.e(e);
            return null;
        } finally {
            // Runs after success or failure alike, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static Bitmap getLocalBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return BitmapFactory.decodeFile(path);
    }

    public static void recyclerBitmaps(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            // Null entries and bitmaps already recycled are skipped, so the same bitmap may be
            // passed more than once.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Compression happens before the optional recycle, because a recycled bitmap can no longer
        // be read.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /**
     * 降低 JPEG 质量，直到不超过 maxKb
     */
    public static Bitmap compressImage(Bitmap bitmap, int maxKb) {
        byte[] bytes = compressImageForByteArray(bitmap, maxKb);
        // The result is a new bitmap decoded from the shrunken JPEG bytes. The input bitmap is
        // left as it was.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static byte[] compressImageForByteArray(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Size is counted in whole KB by integer division, so 51,199 bytes counts as 49 KB.
        // Quality steps 100, 90 … 10, at most ten encodings. At quality 10 the loop stops even if
        // the result is still over maxKb.
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // An 8 KB buffer. Only the count actually read is written, so the last partial chunk is
        // copied exactly.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
