/*
 * Hooks app error logging into analytics and offers helpers that append crash or text logs to a
 * file. init registers listeners on LogUtils, so each error throwable, and each non-null error
 * message, is reported to SHAnalyticManager. The writeFile overloads are standalone and append to
 * logs.txt under the app's external logs directory.
 */
package com.tordero.shop.app.common.init;

import android.content.Context;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.config.ConfigManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class LogInit {

    public static void init(final Context context){
        LogUtils.setErrorListener(new LogUtils.ErrorListener() {
            @Override
            public void error(Throwable throwable) {
                SHAnalyticManager.reportError(throwable);
                logOnDebug(throwable, null);
            }

            @Override
            public void error(String msg) {
                if (msg != null) {
                    SHAnalyticManager.reportError(msg);
                    //读取过滤关键字配置
                    ConfigManager.getList("error_keyword", String.class);
                    logOnDebug(null, msg);
                }
            }
        });

        LogUtils.setLogListener(new LogUtils.LogListener() {
            @Override
            public void log(Throwable throwable) {

            }

            @Override
            public void log(String msg) {

            }
        });

    }

    private static void logOnDebug(Throwable throwable, String msg) {
    }

    /**
     * Opens the file in append mode, so entries pile up across calls. It prints the trace of e and
     * of each cause, then a newline; failures are printed and swallowed, never thrown.
     */
    public static void writeFile(Context context, Throwable e) {
        BufferedWriter out = null;
        try {
            File file = new File(context.getExternalFilesDir("logs"), "logs.txt");
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            Throwable cause = e.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            out.write(writer.toString());
            out.write("\n");
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            // Closing flushes the buffered writer; without it, the text could stay unwritten.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends log exactly as given, with no separator, so callers must add their own newlines. The
     * text is encoded with the platform default charset, and errors are only printed.
     */
    public static void writeFile(Context context, String log) {
        BufferedWriter out = null;
        try {
            File file = new File(context.getExternalFilesDir("logs"), "logs.txt");
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            out.write(log);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
