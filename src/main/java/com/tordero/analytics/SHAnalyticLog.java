/*
 * Writes analytics debug and error messages straight to the system log under one tag, rendering
 * each argument array with Arrays.toString.
 */
package com.tordero.analytics;

import android.util.Log;

import java.util.Arrays;

/**
 * 统计模块的日志。直接写系统日志：错误上报本身由 LogUtils 的错误监听调用，不能再回到 LogUtils。
 */
class SHAnalyticLog {

    private static final String TAG = "analytics";

    static void d(Object... msgs) {
        Log.d(TAG, Arrays.toString(msgs));
    }

    static void e(Object... msgs) {
        Log.e(TAG, Arrays.toString(msgs));
    }
}
