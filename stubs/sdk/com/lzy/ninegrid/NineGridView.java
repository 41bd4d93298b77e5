/*
 * Stand-in for ninegridview (com.lzy.ninegrid), which no registry serves: up to nine thumbnails in
 * rows of three (one picture alone is shown larger), loaded with Glide; a tap goes to the adapter.
 */
package com.lzy.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

public class NineGridView extends ViewGroup {

    private static final int MAX = 9;
    private final int spacing;
    private NineGridViewAdapter adapter;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        List<ImageInfo> images = adapter.getImageInfo();
        for (int i = 0; i < Math.min(MAX, images.size()); i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NineGridView.this.adapter.onImageItemClick(getContext(), NineGridView.this, index,
                            NineGridView.this.adapter.getImageInfo());
                }
            });
            addView(imageView);
            Glide.with(getContext()).load(images.get(i).thumbnailUrl).into(imageView);
        }
        requestLayout();
    }

    private int columns() {
        return getChildCount() == 4 ? 2 : Math.min(3, getChildCount());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int cell = count == 1 ? width * 2 / 3 : (width - spacing * 2) / 3;
        int rows = (count + columns() - 1) / columns();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, rows * cell + (rows - 1) * spacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cell = child.getMeasuredWidth();
            int left = (i % columns()) * (cell + spacing);
            int top = (i / columns()) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
