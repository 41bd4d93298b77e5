/*
 * Supplies the floating window's enter animation. The window slides horizontally over 100 ms from
 * just past the nearer screen edge to its current x, and its layout is updated each frame.
 * exitAnim returns null.
 */
package com.tordero.livechat.module.ui.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.anim.AppFloatDefaultAnimator;
import com.lzf.easyfloat.enums.SidePattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LiveRoomChatFragment$31 extends AppFloatDefaultAnimator{
    final LiveRoomChatFragment fragment;
    LiveRoomChatFragment$31(LiveRoomChatFragment liveRoomChatFragment) {
        this.fragment = liveRoomChatFragment;
    }

    /**
     * Picks the start x by comparing the gaps to the left and right screen edges. With width 1080,
     * view right 200 and x 100, the gaps are 100 and 780, so it starts at -200. With x 800, the
     * gaps are 800 and 80, so it starts at 1080. A tie starts on the right.
     */
    private int initValue(View view, WindowManager.LayoutParams layoutParams, WindowManager windowManager) {
        Rect rect = new Rect();
        windowManager.getDefaultDisplay().getRectSize(rect);
        int leftDistance = layoutParams.x;
        int rightDistance = rect.right - (view.getRight() + leftDistance);
        if (leftDistance < rightDistance) {
            return -view.getRight();
        }
        return rect.right;
    }

    @Override
    @Nullable
    public Animator enterAnim(@NotNull View view, @NotNull WindowManager.LayoutParams layoutParams, @NotNull WindowManager windowManager, @NotNull SidePattern sidePattern) {
        int initValue = initValue(view, layoutParams, windowManager);
        // The target layoutParams.x is read here, before the listener starts overwriting it frame
        // by frame.
        Animator duration = ValueAnimator.ofInt(initValue, layoutParams.x).setDuration(100L);
        ((ValueAnimator) duration).addUpdateListener(LiveRoomChatFragment$31$$Lambda$1.lambdaFactory$(layoutParams, windowManager, view));
        return duration;
    }

    // Moves the floating window horizontally to the current animated x.
    static void onEnterAnimUpdate(WindowManager.LayoutParams layoutParams, WindowManager windowManager, View view, ValueAnimator animation) {
        // The animator was built with ofInt, so the animated value is an Integer.
        layoutParams.x = (Integer) animation.getAnimatedValue();
        windowManager.updateViewLayout(view, layoutParams);
    }

    @Override
    @Nullable
    public Animator exitAnim(@NotNull View view, @NotNull WindowManager.LayoutParams layoutParams, @NotNull WindowManager windowManager, @NotNull SidePattern sidePattern) {
        return null;
    }

}
