/*
 * Shows short or long toasts through the application context held in SHGlobal, doing nothing when
 * the text is empty or that context is null. Every overload ends in toast(String, boolean).
 */
package com.tordero.shop.common.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tordero.shop.common.SHGlobal;

/**
 * 提示：可在任意线程调用，在主线程显示；空文字不显示。
 */
public class ToastUtils {

    /**
     * Bound to the main looper, so work posted from background threads runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void toast(String msg) {
        toast(msg, false);
    }

    public static void toast(int resId) {
        if (SHGlobal.appContext != null) {
            toast(SHGlobal.appContext.getString(resId), false);
        }
    }

    /**
     * @param duration 显示多久（毫秒）：超过 2 秒按长时间显示
     */
    public static void toast(String msg, long duration) {
        // Example: 2000 ms gives a short toast, 2001 ms a long one.
        toast(msg, duration > 2000);
    }

    /**
     * @param longTime 是否长时间显示
     */
    public static void toast(final String msg, final boolean longTime) {
        if (TextUtils.isEmpty(msg) || SHGlobal.appContext == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SHGlobal.appContext, msg, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast shows at once; from any other thread it is posted to run on
        // the main thread later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            handler.post(show);
        }
    }
}
