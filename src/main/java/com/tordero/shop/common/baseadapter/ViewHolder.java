/*
 * One row of a ListView or GridView. get either inflates the layout and tags the new root with its
 * holder, or reads the holder back from a recycled view's tag. Child views are then cached by id,
 * and each setter returns this so calls chain.
 */
package com.tordero.shop.common.baseadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordero.image.SHImageView;

/**
 * ListView/GridView 的一行：按 id 缓存子视图，提供常用的设置方法
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        // Storing the holder in the tag is what lets get recover it from a recycled convertView.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        // The recycled view must have come from this class, whose constructor stored the holder in
        // its tag.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        View view = views.get(id);
        // A view that is not found is cached as null, so it is searched for again on later calls.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
        return this;
    }

    public ViewHolder setImageUrl(int id, String url) {
        ((SHImageView) findViewById(id)).setImageUrl(url);
        return this;
    }

    public ViewHolder setImageUrl(int id, String url, boolean compress) {
        ((SHImageView) findViewById(id)).setImageUrl(url, compress);
        return this;
    }

    public ViewHolder setVisibility(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
        return this;
    }

    public ViewHolder setOnClickListener(int id, final CommonClickListener listener) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the clicked view to listener.click; this replaces any click listener
                // already set on that view.
                listener.click(v);
            }
        });
        return this;
    }
}
