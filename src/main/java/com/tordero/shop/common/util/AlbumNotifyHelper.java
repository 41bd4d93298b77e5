/*
 * Makes saved images visible in the gallery, either by asking the media scanner to scan a path or
 * by inserting a MediaStore row directly.
 */
package com.tordero.shop.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import java.io.File;

/**
 * 通知相册：DCIM 里的文件让系统扫描，其他位置的图片写进媒体库
 */
public class AlbumNotifyHelper {

    public static void notifyScanDcim(Context context, String path) {
        // The mime types and the completion callback are both null, so the scan is started and not
        // waited for.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void insertImageToMediaStore(Context context, String path, long createTime) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.DATE_TAKEN, createTime);
        // The type comes from the lower-cased extension: "a.PNG" gives image/png, and any other
        // ending, such as ".webp", is recorded as image/jpeg.
        values.put(MediaStore.Images.Media.MIME_TYPE, path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
