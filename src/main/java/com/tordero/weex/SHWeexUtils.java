/*
 * Reads a whole text asset into a string for the Weex code, logging any read failure and turning
 * it into a null result.
 */
package com.tordero.weex;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SHWeexUtils {

    /**
     * The asset's text, or null when it can't be read.
     */
    public static String readFromAssets(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The bytes are decoded as UTF-8 only once the whole asset is read, so a multi-byte
            // character split across two 4096-byte chunks still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            SHWeexLog.e(e);
            return null;
        }
    }
}
