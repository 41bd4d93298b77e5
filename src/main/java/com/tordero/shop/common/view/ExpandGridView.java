/*
 * A GridView that measures tall enough to show every item at once, so it can sit inside a
 * scrolling page.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 全部展开的网格（放在可滚动的页面里，高度等于全部内容）
 */
public class ExpandGridView extends GridView {

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2 is large enough never to limit the grid and small
        // enough to fit the spec's size bits. GridView then measures all rows and reports their
        // full height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
