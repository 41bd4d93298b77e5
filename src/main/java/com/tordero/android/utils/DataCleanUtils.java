/*
 * Measures and empties the app's cache and files directories, internal and external, by walking
 * them recursively. Sizes are summed in bytes and shown as megabytes with two decimals. Clearing
 * deletes everything inside a directory but keeps the directory itself.
 */
package com.tordero.android.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理
 */
public class DataCleanUtils {

    /**
     * 缓存大小，如 "1.25MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        return getCacheSize(context) + "MB";
    }

    /**
     * 缓存大小的 MB 数，两位小数，如 "1.25"
     */
    public static String getCacheSize(Context context) throws Exception {
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        // Example: 1,310,720 bytes / 1024 / 1024 = 1.25, formatted as "1.25"; Locale.US keeps a
        // dot as the decimal separator.
        return String.format(Locale.US, "%.2f", size / 1024f / 1024f);
    }

    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    /**
     * 清除应用文件（缓存之外）
     */
    public static void clearAllData(Context context) {
        clear(context.getFilesDir());
        clear(context.getExternalFilesDir(null));
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }

    private static void clear(File dir) {
        // A null or unlistable directory is skipped; each child is emptied before it is deleted,
        // since File.delete fails on a non-empty directory.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                clear(child);
                child.delete();
            }
        }
    }
}
