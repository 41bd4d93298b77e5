/*
 * Stand-in for zhy base-rvadapter (com.zhy.adapter.recyclerview), which no registry serves: a
 * RecyclerView adapter whose rows are built by the first delegate that accepts the item.
 */
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates added, this throws; the library's adapter falls back to RecyclerView's
        // default view type.
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(mDatas.get(position), position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate for the item at " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This falls back to the parent's context when mContext is null; the library always
        // inflates with the context given to the constructor.
        Context context = mContext != null ? mContext : parent.getContext();
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(delegates.get(viewType).getItemViewLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        delegates.get(getItemViewType(position)).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
