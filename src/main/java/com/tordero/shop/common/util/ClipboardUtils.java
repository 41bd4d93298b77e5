/*
 * Copies plain text to the system clipboard.
 */
package com.tordero.shop.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板
 */
public class ClipboardUtils {

    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null text or a missing clipboard service is ignored.
        if (manager != null && text != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }
}
