/*
 * Stacks its children as pages, each as tall as the layout, and scrolls itself so that one page
 * fills the view. currentItem picks the page: onLayout scrolls to it, and setCurrentItem jumps and
 * tells the listener. onInterceptTouchEvent takes over a vertical drag only at the boundary:
 * upward on page 0 when that page can't scroll further down, downward on page 1 when it can't
 * scroll further up. onTouchEvent then follows the finger at half speed and, on release, changes
 * page when the drag passed an eighth of the height. downY and dragging carry the gesture from
 * interception into onTouchEvent.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 上下两页：第一页滚到底再上拉进入第二页，第二页在顶部下拉回到第一页。
 */
public class SHDragLayout extends ViewGroup {

    public interface ShowNextPageNotifier {
        void onDragNext();

        void onDragLast();
    }

    /**
     * The system distance a finger must move before the motion counts as a drag.
     */
    private final int touchSlop;
    private ShowNextPageNotifier nextPageListener;
    /**
     * 0 for the first page, 1 for the second; the touch code only ever sets these two values.
     */
    private int currentItem;
    private float downY;
    private boolean dragging;

    public SHDragLayout(Context context) {
        this(context, null);
    }

    public SHDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(ShowNextPageNotifier listener) {
        nextPageListener = listener;
    }

    public void setCurrentItem(int item) {
        // Does nothing for the page already shown or with fewer than two children, so the listener
        // is not told of a repeat.
        if (item == currentItem || getChildCount() < 2) {
            return;
        }
        currentItem = item;
        // Any item other than 0 scrolls by one full height, to the second page.
        scrollTo(0, item == 0 ? 0 : getHeight());
        if (nextPageListener != null) {
            if (item == 1) {
                nextPageListener.onDragNext();
            } else {
                nextPageListener.onDragLast();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is forced to exactly this layout's size, so each page fills the view.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits at i * height. Example: height 800 puts page 0 at 0–800 and page 1 at
            // 800–1600.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // The scroll is set again after each layout, so a change in height keeps the current page
        // aligned.
        scrollTo(0, currentItem * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getChildCount() < 2) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the gesture starts and clears any drag left over from the last
                // one.
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                View page = getChildAt(currentItem);
                // A negative dy means the finger moved up. Example: touchSlop 16 and dy -20 on
                // page 0, with no room left to scroll down, starts a drag.
                if (currentItem == 0 && dy < -touchSlop && !canScroll(page, 1)) {
                    dragging = true;
                } else if (currentItem == 1 && dy > touchSlop && !canScroll(page, -1)) {
                    dragging = true;
                }
                // Returning true hands the rest of the gesture to onTouchEvent, and the child gets
                // a cancel event.
                return dragging;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            // With no drag in progress, only ACTION_DOWN is claimed; other events are left
            // unhandled.
            return event.getAction() == MotionEvent.ACTION_DOWN;
        }
        float dy = event.getY() - downY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moves at half the finger's speed. Example: page 0, height 800, dy -200 gives
                // scrollY 100.
                scrollTo(0, (int) (currentItem * getHeight() - dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Example: height 800 needs |dy| / 2 above 100, so the finger must travel more
                // than 200 px.
                boolean far = Math.abs(dy) / 2 > getHeight() / 8f;
                // A cancel always springs back, even after a long drag.
                if (far && event.getAction() == MotionEvent.ACTION_UP) {
                    // Switching goes through setCurrentItem, which does the scroll and tells the
                    // listener.
                    setCurrentItem(currentItem == 0 ? 1 : 0);
                } else {
                    scrollTo(0, currentItem * getHeight());
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 页面（或它里面的第一个可滚动视图）还能否朝 direction 滚动
     */
    private static boolean canScroll(View view, int direction) {
        // Direction 1 asks whether content can still move down (the finger moving up), and -1 asks
        // about up.
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Searches the children depth-first. Any visible child with height that can scroll
            // counts for the whole page.
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A collapsed part (a pull indicator of no height) scrolls nothing the user sees.
                if (child.getVisibility() == VISIBLE && child.getHeight() > 0 && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
