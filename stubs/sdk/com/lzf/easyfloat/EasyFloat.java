/*
 * Stand-in for EasyFloat (com.lzf.easyfloat), which no registry serves: one app-wide floating
 * window added through the WindowManager, built from a layout, optionally draggable, with the
 * app's enter animation. Only the members the app calls.
 */
package com.lzf.easyfloat;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.anim.AppFloatDefaultAnimator;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;

public class EasyFloat {

    private static View floatView;
    private static WindowManager floatWindowManager;

    private final Activity activity;
    private int layoutId;
    private OnInvokeView invokeView;
    private AppFloatDefaultAnimator animator = new AppFloatDefaultAnimator();
    private int x;
    private int y;
    private boolean dragEnable;
    private ShowPattern showPattern = ShowPattern.CURRENT_ACTIVITY;

    private EasyFloat(Activity activity) {
        this.activity = activity;
    }

    public static EasyFloat with(Activity activity) {
        return new EasyFloat(activity);
    }

    public EasyFloat setLayout(int layoutId, OnInvokeView invokeView) {
        this.layoutId = layoutId;
        this.invokeView = invokeView;
        return this;
    }

    public EasyFloat setAppFloatAnimator(AppFloatDefaultAnimator animator) {
        this.animator = animator;
        return this;
    }

    public EasyFloat setLocation(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public EasyFloat setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
        return this;
    }

    public EasyFloat setShowPattern(ShowPattern showPattern) {
        this.showPattern = showPattern;
        return this;
    }

    public void show() {
        dismissAppFloat(activity);
        Context context = activity.getApplicationContext();
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = x;
        params.y = y;
        final View view = LayoutInflater.from(activity).inflate(layoutId, null);
        if (dragEnable) {
            view.setOnTouchListener(new View.OnTouchListener() {
                float lastX;
                float lastY;
                boolean moved;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            moved = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            params.x += (int) (event.getRawX() - lastX);
                            params.y += (int) (event.getRawY() - lastY);
                            moved = true;
                            windowManager.updateViewLayout(view, params);
                            break;
                        default:
                            break;
                    }
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    return moved;
                }
            });
        }
        windowManager.addView(view, params);
        floatView = view;
        floatWindowManager = windowManager;
        if (invokeView != null) {
            invokeView.invoke(view);
        }
        Animator enter = animator == null ? null
                : animator.enterAnim(view, params, windowManager, SidePattern.DEFAULT);
        if (enter != null && floatView == view) {
            enter.start();
        }
    }

    public static boolean appFloatIsShow() {
        return floatView != null && floatView.getVisibility() == View.VISIBLE;
    }

    public static void hideAppFloat(Context context) {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    public static void dismissAppFloat(Context context) {
        if (floatView != null) {
            try {
                floatWindowManager.removeView(floatView);
            } catch (IllegalArgumentException ignored) {
                // already removed
            }
            floatView = null;
            floatWindowManager = null;
        }
    }
}
