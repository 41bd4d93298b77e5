/*
 * A ScrollView meant to sit inside another scrolling parent. At each ACTION_DOWN it records where
 * the finger landed and whether the view is already at its bottom or top edge. On later moves it
 * gives the gesture up to its parent once the finger travels more than 5px vertically past that
 * edge. Until then, every event asks the parent not to intercept, and when the parent is not an
 * SHDragLayout it asks the grandparent too. After a hand-off the rest of the gesture returns false
 * until the next ACTION_DOWN resets needConsumeTouch, and scroll changes are passed on to an
 * optional ScrollListener.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 支持嵌套使用的ScrollView
 * <p/>
 * 上拉到底部一次之后，松手取消下拉动作，可以接着把整体界面拉到底部
 * <p/>
 * 下拉到顶部一次之后，松手取消上拉动作，可以接着把整体界面拉到顶部
 */
public class SHDragScrollView extends ScrollView {

    boolean allowDragBottom = true;
    boolean allowDragTop = true;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, so movement is measured apart from this
     * view's own scroll offset.
     */
    float downY = 0, downX = 0;

    /**
     * True while this view keeps the gesture; it is cleared on hand-off and reset only on
     * ACTION_DOWN.
     */
    boolean needConsumeTouch = true;

    public SHDragScrollView(Context context) {
        this(context, null);
    }

    public SHDragScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SHDragScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            downX = ev.getRawX();
            needConsumeTouch = true;
            // maxScroll is refreshed on every ACTION_DOWN, so content that is short or has changed
            // size is measured. There is a 2px tolerance: with content 3000, height 1000 and scrollY 1998,
            // 2998 >= 2998 counts as the bottom.
            maxScroll = computeVerticalScrollRange();
            if (maxScroll > 0 && getScrollY() + getMeasuredHeight() >= maxScroll - 2) {
                allowDragBottom = true;
            } else {
                allowDragBottom = false;
            }
            if (getScrollY() < 2) {
                allowDragTop = true;
            } else {
                allowDragTop = false;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float tempX = ev.getRawX();
            float x = Math.abs(tempX - downX);
            // A positive y means the finger moved up: downY 800 and rawY 790 give y = 10, which
            // hands off at the bottom if the horizontal drift x is under 10.
            float y = downY - ev.getRawY();
            if (!needConsumeTouch) {
                // Returns without calling super, so this view stops handling the gesture and the
                // parent is free to intercept it.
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
        if (getParent() instanceof SHDragLayout) {
            getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        } else {
            if (allowDragBottom) {
                getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
            }
            getParent().getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Holds -1 until the first scroll or touch measures it.
     */
    int maxScroll = -1;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Measured on the first scroll; refreshed again on each ACTION_DOWN.
        if (maxScroll < 0)
            maxScroll = computeVerticalScrollRange();
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
            scrollListener.onScrollChanged(l, t, oldl, oldt);
    }

    ScrollListener scrollListener;

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
