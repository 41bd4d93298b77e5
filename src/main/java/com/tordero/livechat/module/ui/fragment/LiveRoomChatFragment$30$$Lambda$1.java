package com.tordero.livechat.module.ui.fragment;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;

/**
 * Animation update listener that keeps the window params, window manager and view, and passes them
 * with each frame to LiveRoomChatFragment$31.onEnterAnimUpdate, the floating window's enter animation.
 */
final /* synthetic */ class LiveRoomChatFragment$30$$Lambda$1 implements ValueAnimator.AnimatorUpdateListener {
    private final WindowManager.LayoutParams layoutParams;
    private final WindowManager windowManager;
    private final View view;

    private LiveRoomChatFragment$30$$Lambda$1(WindowManager.LayoutParams layoutParams, WindowManager windowManager, View view) {
        this.layoutParams = layoutParams;
        this.windowManager = windowManager;
        this.view = view;
    }

    /**
     * Each call returns a new listener bound to the three given references.
     */
    public static ValueAnimator.AnimatorUpdateListener lambdaFactory$(WindowManager.LayoutParams layoutParams, WindowManager windowManager, View view) {
        return new LiveRoomChatFragment$30$$Lambda$1(layoutParams, windowManager, view);
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        LiveRoomChatFragment$31.onEnterAnimUpdate(this.layoutParams, this.windowManager, this.view, valueAnimator);
    }
}
