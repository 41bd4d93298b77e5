/*
 * A footer for a list that shows one line of text. When hidden, it collapses by shifting its
 * content up with a negative top padding equal to its height.
 */
package com.tordero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.android.utils.ViewUtils;

/**
 * 滚动条底部界面
 */
public class SHListViewFooterView extends LinearLayout {

    TextView textview;

    public SHListViewFooterView(Context context) {
        super(context);
        init(context);
    }

    public SHListViewFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SHListViewFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.sh_listview_foot, this);
        textview = (TextView) findViewById(R.id.sh_listview_foot_tv);
    }

    public TextView getTextView() {
        return textview;
    }

    public void setText(String tip) {
        textview.setText(tip);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == VISIBLE) {
            // Visible again: the padding goes back to zero, undoing the shift.
            setPadding(0, 0, 0, 0);
        } else {
            // Before layout the height is 0, so 60dp is used instead; for example, 180px at
            // density 3.
            int padding = this.getHeight();
            if (padding == 0) {
                padding = ViewUtils.dp2px(getContext(), 60);
            }
            setPadding(0, -padding, 0, 0);
        }
    }
}
