/*
 * Adapter for ListView and GridView. getView takes a recycled or freshly inflated ViewHolder for
 * getLayoutId, lets the subclass fill it through convert, and returns the row view.
 */
package com.tordero.shop.common.baseadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ListView/GridView 的通用适配：每行同一个布局，子类在 convert 里绑定数据。
 */
public abstract class CommonAdapter<T> extends android.widget.BaseAdapter {

    protected Context context;
    protected List<T> data;

    public CommonAdapter(Context context, List<T> data) {
        this.context = context;
        // The list is kept by reference, not copied. Null is allowed and counts as zero rows.
        this.data = data;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public abstract int getLayoutId();

    public abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, getLayoutId());
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
