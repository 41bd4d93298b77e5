/*
 * A ViewPager whose touch handling and touch interception catch any exception from the base class,
 * log it through LogUtils and report the event as not handled.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tordero.android.utils.LogUtils;

public class SHViewPager extends ViewPager {

    public SHViewPager(Context context) {
        super(context);
    }

    public SHViewPager(Context context, AttributeSet atts) {
        super(context, atts);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = true;
        try {
            result = super.onTouchEvent(ev);
        } catch (Exception ex) {
            LogUtils.e(ex);
            result = false;
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = true;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (Exception ex) {
            LogUtils.e(ex);
            // Returning false here means the pager does not intercept, so the event stays with its
            // child views.
            result = false;
        }
        return result;
    }

}
