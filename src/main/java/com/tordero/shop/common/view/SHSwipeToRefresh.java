/*
 * A SwipeRefreshLayout whose refresh gesture and nested scrolling are steered by an optional
 * CanChildScrollUpCallback. With no callback set it behaves as the base class. With one,
 * canChildScrollUp defers to it, and dispatchTouchEvent applies the same hand-off as
 * SHDragScrollView. On ACTION_DOWN it asks the callback whether the child is at its bottom. Once
 * the finger moves more than 5px upward, and more up than sideways, it releases the gesture to its
 * parent for the rest of that touch.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SHSwipeToRefresh extends SwipeRefreshLayout {

    boolean allowDragBottom = true;
    boolean allowDragTop = true;

    float downY = 0, downX = 0;

    boolean needConsumeTouch = true;
    /**
     * Null means plain SwipeRefreshLayout behaviour in both canChildScrollUp and
     * dispatchTouchEvent.
     */
    private CanChildScrollUpCallback canChildScrollUpCallback;

    public void setCanChildScrollUpCallback(CanChildScrollUpCallback canChildScrollUpCallback) {
        this.canChildScrollUpCallback = canChildScrollUpCallback;
    }

    public SHSwipeToRefresh(Context context) {
        super(context);
    }

    public SHSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canChildScrollUp() {
        if (canChildScrollUpCallback != null) {
            return canChildScrollUpCallback.canSwipeRefreshChildScrollUp();
        }
        return super.canChildScrollUp();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;
        try {
            // An IllegalArgumentException from the base handler is swallowed and the event is
            // reported as consumed, since result keeps its initial true.
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {

        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (canChildScrollUpCallback == null) {
            return super.dispatchTouchEvent(ev);
        } else {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downY = ev.getRawY();
                downX = ev.getRawX();
                int childHeight = canChildScrollUpCallback.getChildHeight();
                needConsumeTouch = true;
                // The bottom test uses the callback's numbers: a height of 1200 with scrollY 1198
                // passes, 1197 does not, and a height of 0 never counts as the bottom.
                if (childHeight > 0 && canChildScrollUpCallback.getChildScrollY() >= childHeight - 2) {
                    allowDragBottom = true;
                } else {
                    allowDragBottom = false;
                }
                // Cleared on every ACTION_DOWN, so after a down event only the upward hand-off at
                // the bottom can fire.
                allowDragTop = false;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                float tempX = ev.getRawX();
                float x = Math.abs(tempX - downX);
                float y = downY - ev.getRawY();
                if (!needConsumeTouch) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                if (allowDragBottom) {
                    if (y > 5 && y > x) {
                        needConsumeTouch = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                } else if (allowDragTop) {
                    if (y < -5 && -y > x) {
                        needConsumeTouch = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                }
            }
            // Keeps the parent from intercepting while this layout owns the gesture; unlike
            // SHDragScrollView, only the direct parent is asked.
            getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Supplies the child's state: whether it can still scroll up, which gates pull-to-refresh,
     * plus its scroll position and height for the bottom test.
     */
    public interface CanChildScrollUpCallback {
        public boolean canSwipeRefreshChildScrollUp();

        public int getChildScrollY();

        public int getChildHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
            scrollListener.onScrollChanged(l, t, oldl, oldt);
    }

    SHDragListView.ScrollListener scrollListener;

    public void setScrollListener(SHDragListView.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

}
