/*
 * Makes random file names and deletes single files.
 */
package com.tordero.shop.common.util;

import java.io.File;
import java.util.UUID;

/**
 * 文件名与删除
 */
public class FileUtil {

    /**
     * 不重复的文件名，如 "3f2a….jpg"
     */
    public static String getFileUid(String extension) {
        // The UUID's dashes are removed, leaving 32 hex characters before the extension.
        return UUID.randomUUID().toString().replace("-", "") + "." + extension;
    }

    public static boolean deleteFile(File file) {
        // False for null, for a missing file, or when the delete fails.
        return file != null && file.exists() && file.delete();
    }
}
