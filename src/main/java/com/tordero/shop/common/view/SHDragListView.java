/*
 * ListView that decides, for each gesture, whether its parent may intercept the touch. On DOWN it
 * records the start point and whether the list sits at its top or bottom edge. On MOVE, if the
 * list is at an edge and the finger drags further past it, it hands the rest of the gesture to the
 * parent. onScrollChanged refreshes the scroll range and forwards to an optional listener.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class SHDragListView extends ListView {


    public SHDragListView(Context context) {
        this(context, null);
    }

    public SHDragListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SHDragListView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    boolean allowDragBottom = true;
    boolean allowDragTop = true;
    float downY = 0;
    float downX = 0;
    boolean needConsumeTouch = true;
    /**
     * Stays -1 until the first scroll change, and until then allowDragBottom is always false.
     */
    int maxScroll = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            downX = ev.getRawX();
            needConsumeTouch = true;
            // Counts as the bottom when the visible bottom is within 2 px of the range. For
            // example, range 1000, height 400 and scrollY 599 give 999 ≥ 998, so dragging is
            // allowed.
            if (maxScroll > 0 && getScrollY() + getMeasuredHeight() >= maxScroll - 2) {
                allowDragBottom = true;
            } else {
                allowDragBottom = false;
            }
            // At the top only when the first item is visible and its top is flush with the
            // padding. An empty list counts as at the top.
            if (getFirstVisiblePosition() == 0) {
                if (getChildCount() > 0) {
                    if (getChildAt(0).getTop() == getPaddingTop()) {
                        allowDragTop = true;
                    } else {
                        allowDragTop = false;
                    }
                } else {
                    allowDragTop = true;
                }
            } else {
                allowDragTop = false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float tempX = ev.getRawX();
            float x = Math.abs(tempX - downX);
            // Positive y means the finger moved up. For example, down at 500 and now at 490 gives
            // y = 10, which is above 5, and with x = 3 the upward drag wins.
            float y = downY - ev.getRawY();
            // Once released, the gesture stays with the parent until the next DOWN, and the list
            // gets none of its remaining moves.
            if (!needConsumeTouch) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
            // If both edges apply, as on a list shorter than its view, only the upward drag at the
            // bottom is checked.
            if (allowDragBottom) {
                if (y > 5.0F && y > x) {
                    needConsumeTouch = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            } else if (allowDragTop) {
                if (y < -5.0F && -y > x) {
                    needConsumeTouch = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }
        }

        // While needConsumeTouch is true, the parent is barred from intercepting on every event,
        // not just the first.
        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The scroll range is read again at each scroll, so items added later count.
        maxScroll = computeVerticalScrollRange();
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    ScrollListener scrollListener;

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
