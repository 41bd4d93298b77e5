package com.tordero.livechat.module.util;

import java.util.Locale;

/**
 * Live helpers.
 */
public class TCUtils {

    /** A duration in seconds as the live screens show it: "mm:ss", or "hh:mm:ss" from an hour. */
    public static String formattedTime(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        return hours > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.CHINA, "%02d:%02d", minutes, rest);
    }
}
