/*
 * RecyclerView adapter over one list that the adapter holds. onCreateViewHolder inflates the
 * single layout into a plain BaseViewHolder, and onBindViewHolder passes the item at each position
 * to convert. The three data-changing methods alter the list and then redraw every row with
 * notifyDataSetChanged.
 */
package com.tordero.shop.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 的列表适配：每项用同一个布局，子类在 convert 里绑定数据。
 */
public abstract class BaseAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected Context mContext;
    protected List<T> mData;
    private final int layoutResId;

    public BaseAdapter(int layoutResId) {
        this(null, layoutResId);
    }

    public BaseAdapter(List<T> data, int layoutResId) {
        // A null list becomes an empty ArrayList, so getItemCount and addData never meet null.
        this.mData = data == null ? new ArrayList<T>() : data;
        this.layoutResId = layoutResId;
    }

    /** Binds one row; an adapter that binds its rows itself leaves it. */
    protected void convert(K helper, T item) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is set only when the first holder is created, so it is null before any row is
        // laid out.
        mContext = parent.getContext();
        // K must be BaseViewHolder itself, because a plain BaseViewHolder is always created and
        // cast to K.
        return (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Unlike setNewData, which swaps the reference, this copies into the current list. If that
     * list was the caller's, the caller's list changes too. Passing null throws, since addAll
     * needs a collection.
     */
    public void replaceData(List<T> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
