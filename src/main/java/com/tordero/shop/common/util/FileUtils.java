/*
 * Reads asset text, finds or creates files under the app's files directory, and deletes directory
 * trees.
 */
package com.tordero.shop.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件
 */
public class FileUtils {

    /**
     * 读取 assets 里的文本；读不到时为 null
     */
    public static String readFromAssets(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4096-byte chunks until the stream reports end.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded as UTF-8.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 应用文件目录 dir 下的 name（目录不存在时建好）
     */
    public static File getFile(Context context, String dir, String name) {
        // External storage may be unavailable, which gives null, so internal files are used
        // instead.
        File parent = context.getExternalFilesDir(dir);
        if (parent == null) {
            parent = new File(context.getFilesDir(), dir);
        }
        if (!parent.exists()) {
            parent.mkdirs();
        }
        return new File(parent, name);
    }

    /**
     * 删除目录及其中所有文件
     */
    public static boolean deleteDirectory(File dir) {
        // A null or missing target returns false.
        if (dir == null || !dir.exists()) {
            return false;
        }
        // listFiles is null for a plain file, so a file passed in is simply deleted below.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        // Fails and returns false when any child could not be removed.
        return dir.delete();
    }
}
