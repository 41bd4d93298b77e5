/*
 * Stand-in for zhy base-rvadapter (com.zhy.adapter.recyclerview), which no registry serves:
 * wraps an adapter with fixed header views before its rows and footer views after them.
 */
package com.zhy.adapter.recyclerview.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's wrapper, this stub overrides neither onAttachedToRecyclerView nor
 * onViewAttachedToWindow, so in a grid or staggered grid a header or footer fills one cell instead
 * of spanning the full row.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_TYPE = 100000;
    private static final int FOOTER_TYPE = 200000;

    private final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        inner = adapter;
    }

    public void addHeaderView(View view) {
        headers.add(view);
    }

    public void addFootView(View view) {
        footers.add(view);
    }

    public int getHeadersCount() {
        return headers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return HEADER_TYPE + position;
        }
        int innerPosition = position - headers.size();
        if (innerPosition >= inner.getItemCount()) {
            return FOOTER_TYPE + innerPosition - inner.getItemCount();
        }
        return inner.getItemViewType(innerPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= FOOTER_TYPE) {
            return new FixedHolder(footers.get(viewType - FOOTER_TYPE));
        }
        if (viewType >= HEADER_TYPE) {
            return new FixedHolder(headers.get(viewType - HEADER_TYPE));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int innerPosition = position - headers.size();
        if (position >= headers.size() && innerPosition < inner.getItemCount()) {
            inner.onBindViewHolder(holder, innerPosition);
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View view) {
            super(view);
        }
    }
}
