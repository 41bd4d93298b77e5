/*
 * A TabLayout subclass that adds no behaviour of its own: each of its three constructors passes
 * its arguments unchanged to the matching TabLayout constructor.
 */
package com.tordero.shop.module.detail.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class DetailTabLayout extends TabLayout {



    public DetailTabLayout(Context context) {
        super(context);
    }

    public DetailTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
