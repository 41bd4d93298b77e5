/*
 * Stand-in for the Baidu Mobile Statistics (mobstat) SDK, which no registry serves: it has no
 * Baidu server to send to, so it writes page starts and ends to the log (tag "mobstat").
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    public static void autoTrace(Context context) {
        Log.d("mobstat", "auto trace");
    }

    public static void onPageStart(Context context, String page) {
        Log.d("mobstat", "page start " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.d("mobstat", "page end " + page);
    }
}
