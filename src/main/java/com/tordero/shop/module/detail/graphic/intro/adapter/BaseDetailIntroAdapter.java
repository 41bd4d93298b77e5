/*
 * Shared base for the graphic-intro list adapters over string items: it exposes the backing list,
 * holds one click listener that subclasses call with a position and a view, and gives subclasses
 * an onDestroy hook for releasing their views.
 */
package com.tordero.shop.module.detail.graphic.intro.adapter;

import android.content.Context;
import android.view.View;

import com.tordero.shop.common.baseadapter.CommonAdapter;

import java.util.List;

public abstract class BaseDetailIntroAdapter extends CommonAdapter<String> {
    protected ItemSelectClickListener listener;

    public BaseDetailIntroAdapter(Context context, List<String> data) {
        super(context, data);
    }

    public List<String> getData() {
        return data;
    }

    public void setItemSelectClickListener(ItemSelectClickListener listener) {
        this.listener = listener;
    }

    public void onDestroy() {

    }

    public interface ItemSelectClickListener {
        void click(int position, View view);
    }
}
