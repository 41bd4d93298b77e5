/*
 * A ScrollView that hands a vertical drag to its parent when the drag starts at an edge: pulling
 * up at the bottom or pulling down at the top. ACTION_DOWN records the touch point and which edge
 * the view is at. ACTION_MOVE may then clear needConsumeTouch, and from then on the gesture is
 * returned unhandled with the parent free to intercept. maxScroll holds the content height, first
 * measured in onScrollChanged.
 */
package com.tordero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class SHDragScrollView extends ScrollView {

    boolean allowDragBottom = true; // 允许从底部向上拉的操作
    boolean allowDragTop = true;//允许从上往下拉操作

    float downY = 0;            // 统一的手指落下的纵坐标
    float downX = 0;            //统一落下的横坐标
    boolean needConsumeTouch = true; // 是否需要拦截touch事件

    int maxScroll = -1;          // 滚动的最大距离


    public SHDragScrollView(Context context) {
        this(context, null);
    }

    public SHDragScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SHDragScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean result = false;

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
            downX = ev.getRawX();
            needConsumeTouch = true;
            // maxScroll is only re-measured once it is positive. It stays -1 until the first
            // scroll, so until then a bottom pull is not detected.
            if (maxScroll > 0) {
                maxScroll = this.computeVerticalScrollRange();
            }
            // Uses 2px of tolerance. Example: range 2000, height 800 and scrollY 1199 give 1999 >=
            // 1998, so the view counts as at the bottom.
            if (maxScroll > 0 && getScrollY() + this.getMeasuredHeight() >= maxScroll - 2) {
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

            // Once a drag has been handed over, every later move of the same gesture is passed to
            // the parent as well.
            if (!needConsumeTouch) {
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            } else {

                if (allowDragBottom) {
                    // The finger has moved more than 2px up and less than 10px sideways, so
                    // sideways swipes stay here. When both flags are set, only the bottom pull is
                    // checked.
                    if (downY - ev.getRawY() > 2 && x < 10) {  //如果是在底部向上拉，则交给父布局处理
                        needConsumeTouch = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }
                } else if (allowDragTop) {
                    if (downY - ev.getRawY() < -2 && x < 10) {
                        needConsumeTouch = false;
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return false;
                    }

                }
            }
        }

        // While the view still consumes the gesture, it asks the parent not to intercept, then
        // scrolls as a normal ScrollView.
        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        result = super.dispatchTouchEvent(ev);

        return result;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        // Measured on the first scroll, then measured again at each ACTION_DOWN.
        if (maxScroll < 0) {
            maxScroll = this.computeVerticalScrollRange();// 底部最大的滚动距离是总距离减去自身高度，这里不用减去了，考虑到边界留出2个像素的误差
        }

        super.onScrollChanged(l, t, oldl, oldt);
    }


}
