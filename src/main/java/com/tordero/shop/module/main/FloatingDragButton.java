/*
 * Lets an image button be dragged by moving its translation with the finger. A touch that never
 * passes the slop distance goes to normal button handling, so clicks still fire. Raw screen
 * coordinates are used because the view itself moves during the drag.
 */
package com.tordero.shop.module.main;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageButton;

/**
 * 可拖动的悬浮按钮：拖动时跟随手指，未拖动的点击照常触发。
 */
public class FloatingDragButton extends ImageButton {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public FloatingDragButton(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once either axis passes the slop, dragging stays on for the rest of the gesture;
                // with a 24 px slop, a 30 px move starts it.
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    // The reference point is reset after each step, so the next move adds only the
                    // new distance.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Consuming the up of a drag skips the base click handling and clears the pressed
                // look.
                if (dragging) {
                    setPressed(false);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
