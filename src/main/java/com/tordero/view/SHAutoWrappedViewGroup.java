/*
 * Lays out children left to right and starts a new row when the next child would pass the right
 * padding edge, with horizontalSpace between children and verticalSpace between rows. onMeasure
 * and onLayout run the same wrapping walk over the children that aren't GONE: the first sizes the
 * group and the second places each child at its measured size. The two walks have to stay in step,
 * or children land outside the measured bounds.
 */
package com.tordero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的布局：子视图从左到右排，一行放不下时换到下一行
 */
public class SHAutoWrappedViewGroup extends ViewGroup {

    /**
     * Gap in pixels added after each child in a row, and likewise between rows; each setter
     * requests a new layout.
     */
    private int horizontalSpace;
    private int verticalSpace;

    public SHAutoWrappedViewGroup(Context context) {
        super(context);
    }

    public SHAutoWrappedViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
        requestLayout();
    }

    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, every child stays on one row and the group is as wide as that row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, lineHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // The x > 0 test keeps the first child of each row on that row even if it alone is
            // wider than maxWidth, so a row is never empty. Example: maxWidth 100, children 60 and
            // 50, horizontalSpace 10. After the first child x is 70, and 70 + 50 > 100, so the
            // second child starts row two.
            if (!unbounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + verticalSpace;
                lineHeight = 0;
            }
            x += w + horizontalSpace;
            // x already includes a trailing gap, so the gap is subtracted to get the row's real
            // width.
            widest = Math.max(widest, x - horizontalSpace);
            lineHeight = Math.max(lineHeight, h);
        }
        int width = unbounded ? widest + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
        // Under AT_MOST the group shrinks to its widest row instead of filling the width it was
        // offered.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            width = Math.min(width, widest + getPaddingLeft() + getPaddingRight());
        }
        setMeasuredDimension(width, resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Uses the same wrap rule as onMeasure, but against the width the group actually
            // received in layout.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight + verticalSpace;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + horizontalSpace;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
