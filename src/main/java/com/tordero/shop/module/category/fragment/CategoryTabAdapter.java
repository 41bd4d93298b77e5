/*
 * Binds tab title strings to the category_item_tab layout: the row at selectedPosition is drawn
 * with the pressed text colour on white, every other row with the normal colour on white smoke.
 */
package com.tordero.shop.module.category.fragment;

import android.content.Context;
import android.widget.TextView;

import com.tordero.shop.category.R;
import com.tordero.shop.common.baseadapter.CommonAdapter;
import com.tordero.shop.common.baseadapter.ViewHolder;

import java.util.List;

/**
 * 分类
 */
public class CategoryTabAdapter extends CommonAdapter<String> {

    /**
     * Starts at 0, so the first tab is highlighted until a click changes it; rows redraw only
     * after the caller also calls notifyDataSetChanged.
     */
    private int selectedPosition = 0;

    public CategoryTabAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.category_item_tab;
    }


    @Override
    public void convert(ViewHolder viewHolder, String cate, int position) {
        TextView tv = (TextView) viewHolder.findViewById(R.id.category_item_tab_title);
        tv.setText(cate);
        if (position == selectedPosition) {
            tv.setTextColor(context.getResources().getColor(R.color.tabTitlePress));
            tv.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.tabTitleNormal));
            tv.setBackgroundColor(context.getResources().getColor(R.color.whiteSmoke));
        }
    }

    /**
     * The value is not range-checked; a position outside the list highlights no row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
