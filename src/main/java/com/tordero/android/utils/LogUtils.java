/*
 * Sends log text to Logcat and to optional listeners. Debug output reaches Logcat only when
 * LOG_DEBUG is set, but the log listener receives it either way; errors always go to Logcat and to
 * the error listener. Arguments are joined with spaces, and a lone Throwable passed to d keeps its
 * stack trace.
 */
package com.tordero.android.utils;

import android.util.Log;

/**
 * 日志工具：debug 日志只在 LOG_DEBUG 时打印；错误总是打印，并交给错误监听（上报）。
 */
public class LogUtils {

    private static final String TAG = "tordero";

    /** 是否打印 debug 日志 */
    public static boolean LOG_DEBUG = false;

    /**
     * One listener of each kind in static fields; setting a new one replaces the old, and null
     * turns it off.
     */
    private static ErrorListener errorListener;
    private static LogListener logListener;

    public interface ErrorListener {
        void error(Throwable throwable);

        void error(String msg);
    }

    public interface LogListener {
        void log(Throwable throwable);

        void log(String msg);
    }

    public static void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public static void d(Object... msgs) {
        // Only a single Throwable argument takes this path; d("x", ex) joins ex's toString into
        // the text.
        if (msgs != null && msgs.length == 1 && msgs[0] instanceof Throwable) {
            Throwable throwable = (Throwable) msgs[0];
            if (LOG_DEBUG) {
                Log.d(TAG, "", throwable);
            }
            if (logListener != null) {
                logListener.log(throwable);
            }
            return;
        }
        String msg = join(msgs);
        if (LOG_DEBUG) {
            Log.d(TAG, msg);
        }
        if (logListener != null) {
            logListener.log(msg);
        }
    }

    public static void e(Object... msgs) {
        String msg = join(msgs);
        Log.e(TAG, msg);
        if (errorListener != null) {
            errorListener.error(msg);
        }
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, "", throwable);
        if (errorListener != null) {
            errorListener.error(throwable);
        }
    }

    private static String join(Object... msgs) {
        StringBuilder builder = new StringBuilder();
        if (msgs != null) {
            for (Object msg : msgs) {
                // A space goes before every item but the first, so ("a", null, 3) gives "a null
                // 3".
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(msg);
            }
        }
        return builder.toString();
    }
}
