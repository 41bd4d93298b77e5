/*
 * Shows a grid of image URLs, with one select mark per cell coloured redPink when its flag is true
 * and grey4 otherwise, and reports taps on a mark with that cell's index.
 */
package com.tordero.shop.module.detail.document.adapter;

import android.content.Context;
import android.view.View;

import com.tordero.shop.common.baseadapter.CommonAdapter;
import com.tordero.shop.common.baseadapter.ViewHolder;
import com.tordero.shop.detail.R;
import com.tordero.view.SHIconFontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 图文导购 Grid Adapter
 * </p>
 */

public class DocumentGridAdapter extends CommonAdapter<String> {

    private ItemSelectClickListener listener;

    /**
     * setSelectStatus swaps in the caller's list rather than a copy. It must have an element for
     * every image position, because convert reads it by index and this initial empty list has
     * none.
     */
    private List<Boolean> selectStatus = new ArrayList<>();

    public DocumentGridAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.document_grid_item;
    }

    @Override
    public void convert(ViewHolder holder, String t, final int position) {
        holder.setImageUrl(R.id.document_grid_item_image, t);
        SHIconFontTextView select = holder.findViewById(R.id.document_grid_item_select);
        // The Boolean at this cell's index is unboxed to pick the colour, so the flag list and the
        // image list must stay the same length.
        if (selectStatus.get(position)) {
            select.setTextColor(context.getResources().getColor(R.color.redPink));
        } else {
            select.setTextColor(context.getResources().getColor(R.color.grey4));
        }
        // Only the select mark gets this listener; taps on the rest of the cell go to the grid's
        // own item-click listener.
        select.setOnClickListener(view -> listener.click(position, view));
    }

    public void setSelectStatus(List<Boolean> selectStatus) {
        this.selectStatus = selectStatus;
    }

    public void setItemSelectClickListener(ItemSelectClickListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectClickListener {
        void click(int position, View view);
    }

}
