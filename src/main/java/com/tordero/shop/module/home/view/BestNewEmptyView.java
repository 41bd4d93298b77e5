/*
 * Placeholder view that inflates the home_best_new_empty layout into itself. All three
 * constructors call initView, which ignores attrs.
 */
package com.tordero.shop.module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tordero.shop.R;

public class BestNewEmptyView extends LinearLayout{
    public BestNewEmptyView(Context context) {
        super(context);
        initView(context, null);
    }

    public BestNewEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BestNewEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the inflated layout as a child of this LinearLayout,
        // so the layout's own root sits one level below this view.
        inflate(context, R.layout.home_best_new_empty, this);
    }

}
