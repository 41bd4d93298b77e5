/*
 * Compound layout that inflates detail_home_spec into itself and shows a title above a wrapping
 * group of tag views. Callers set the title and add tag views one at a time, and the group spaces
 * them 10 dp apart both horizontally and vertically.
 */
package com.tordero.shop.module.detail.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.shop.detail.R;
import com.tordero.view.SHAutoWrappedViewGroup;
import com.tordero.android.utils.ViewUtils;

public class DetailSpeView extends LinearLayout {
    private SHAutoWrappedViewGroup detailTagGroup;
    private TextView detailTagTip;

    public DetailSpeView(Context context) {
        super(context);
        init(context);
    }

    public DetailSpeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailSpeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors come here, so the inflated children and spacing exist however the
     * view is created, including from XML.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.detail_home_spec, this);
        detailTagTip = (TextView) findViewById(R.id.detail_tag_tip);
        detailTagGroup = (SHAutoWrappedViewGroup) findViewById(R.id.detail_tag_group);
        detailTagGroup.setHorizontalSpace(ViewUtils.dp2px(context, 10.0F));
        detailTagGroup.setVerticalSpace(ViewUtils.dp2px(context, 10.0F));
    }


    public void setTitile(String title) {
        detailTagTip.setText(title);
    }

    public void addTag(View view) {
        detailTagGroup.addView(view);
    }

}
