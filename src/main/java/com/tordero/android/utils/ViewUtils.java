/*
 * Static helpers for screen measurements and view snapshots. The unit conversions scale by the
 * display density. The two screen-size getters share one cached Point that the first call fills.
 * The snapshot call renders a measured view into an RGB_565 bitmap, writes it as a JPEG file in
 * the app cache directory, and returns the file's path or null.
 */
package com.tordero.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * View相关
 */
public class ViewUtils {

    /**
     * Screen-size cache shared by both display getters; it is static, so the first reading lasts
     * for the whole process.
     */
    static Point displayPoint = new Point();

    /**
     * 将DP值转换成PX值，保证尺寸大小不变
     * @param context 应用
     * @param dipValue DIP
     * @return PX
     */
    public static int dp2px(final Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28px.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 将PX值转换成DP值，保证尺寸大小不变
     * @param context 应用
     * @param pxValue PX
     * @return DIP
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28px at density 2.75 gives 10.18 + 0.5, which casts to 10dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 将SP值转换成PX值，保证文字大小不变
     * @param context 应用
     * @param spValue SP
     * @return PX
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font scale, so the result follows that setting.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 得到屏幕宽度
     * @param context 应用
     * @return 像素
     */
    public static int getDisplayWidth(Context context) {
        int displayWidth;
        // A positive x means the Point was already filled, so the system display is not queried
        // again and the first reading is reused.
        if (displayPoint != null && displayPoint.x > 0) {
            displayWidth = displayPoint.x;
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // getSize writes both x and y, so this call also fills the cache for the height
            // getter.
            wm.getDefaultDisplay().getSize(displayPoint);
            displayWidth = displayPoint.x;
        }
        return displayWidth;
    }

    /**
     * 得到屏幕高度
     * @param context 应用
     * @return 像素
     */
    public static int getDisplayHeight(Context context) {
        int displayHeight;
        // Checks y, so a Point that the width getter filled is reused here too.
        if (displayPoint != null && displayPoint.y > 0) {
            displayHeight = displayPoint.y;
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(displayPoint);
            displayHeight = displayPoint.y;
        }
        return displayHeight;
    }

    /**
     * 将view转换成bitmap，压缩质量为100
     * @param context 传入view的上下文
     * @param view 需要转换的view
     * @return view转bitmap的路径
     */
    public static String toBitmap(final Context context, final View view) {
        // 100 is the highest JPEG quality.
        return toBitmap(context, view, 100);
    }

    /**
     * 将view转换成bitmap
     * @param context context
     * @param view view
     * @param quality 压缩质量
     * @return String
     */
    public static String toBitmap(final Context context, final View view, final int quality) {
        String fileFullPath;
        if (view == null) {
            LogUtils.e("view is null");
            fileFullPath = null;
        } else {
            final int height = view.getMeasuredHeight();
            final int width = view.getMeasuredWidth();
            // The measured size must be positive; a view that was never measured (0 x 0) gets null
            // and a log entry.
            if (height <= 0) {
                LogUtils.e("The height of view is 0");
                fileFullPath = null;
            } else if (width <= 0) {
                LogUtils.e("The width of view is 0");
                fileFullPath = null;
            } else {
                //保存图片
                Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                // A canvas backed by the bitmap receives the view's drawing; the RGB_565 config
                // has no alpha channel, and JPEG cannot store alpha anyway.
                Canvas c = new Canvas(b);
                view.draw(c);
                File cachePath = context.getCacheDir();
                // The name is the current time in milliseconds, so two calls within the same
                // millisecond write to the same file.
                String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                fileFullPath = cachePath.getAbsolutePath() + File.separator + fileName;
                FileOutputStream fop;
                try {
                    fop = new FileOutputStream(fileFullPath);
                    b.compress(Bitmap.CompressFormat.JPEG, quality, fop);
                    fop.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    fileFullPath = null;
                } catch (IOException e) {
                    e.printStackTrace();
                    fileFullPath = null;
                }
            }
        }
        // Null for a null view, a zero size or a failed write; otherwise the absolute path of the
        // JPEG.
        return fileFullPath;
    }

}
