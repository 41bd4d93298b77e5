/*
 * A title bar for the detail screen that sets red-pink and white colors and a 14.5dp right margin
 * during init. If the user is logged in at that moment, init replaces the right slot's children
 * with a buyer or non-buyer layout. It keeps that layout's inner container so that a right-click
 * listener set later reaches it too.
 */
package com.tordero.shop.module.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.detail.R;
import com.tordero.android.utils.ViewUtils;

public class DetailActivityTitleBar extends ActivityTitleBar{

    /**
     * Stays null when the user was not logged in during init, because no right layout is inflated
     * then.
     */
    LinearLayout detailTitleBarRight;

    public DetailActivityTitleBar(Context context) {
        super(context);
    }

    public DetailActivityTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        setBackGroundColor(context.getResources().getColor(R.color.redPink));
        setLeftTextIconColor(context.getResources().getColor(R.color.white));
        setDoubleTitleTextColor(context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.detail_rouge));
        setDoubleTitleLineVisible(false);
        setRightMargin(ViewUtils.dp2px(context, 14.5f));

        // Login and buyer state are read only once here, so a later login or role change does not
        // rebuild the right slot.
        if (UserDataManager.isLogin()) {
            titleBarRight.setVisibility(VISIBLE);
            // Clearing first leaves exactly one inflated layout in the slot, whatever the base
            // init put there.
            titleBarRight.removeAllViews();
            if (UserDataManager.isBuyer()) {
                View v = inflate(context, R.layout.detail_activity_title_bar_right_buyer, null);
                detailTitleBarRight = (LinearLayout) v.findViewById(R.id.detail_title_bar_right);
                titleBarRight.addView(v);
            } else {
                View v = inflate(context, R.layout.detail_activity_title_bar_right, null);
                detailTitleBarRight = (LinearLayout) v.findViewById(R.id.detail_title_bar_right);
                titleBarRight.addView(v);
            }
        }
    }

    @Override
    public void setRightClickListener(OnClickListener listener) {
        super.setRightClickListener(listener);
        // Skipped when no right layout was inflated; the listener then goes only to the base
        // class.
        if (detailTitleBarRight != null) {
            detailTitleBarRight.setOnClickListener(listener);
        }
    }

    @Override
    public void setRightVisible(boolean visible) {
        // Only the slot's visibility changes here; the base implementation is not called.
        if (visible) {
            titleBarRight.setVisibility(VISIBLE);
        } else {
            titleBarRight.setVisibility(GONE);
        }
    }
}
