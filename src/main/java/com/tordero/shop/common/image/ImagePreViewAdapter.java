/*
 * Shows full-screen image pages in a RecyclerView, one zoomable SubsamplingScaleImageView per
 * entry of the given list. Binding applies each entry's maximum zoom and its image source with a
 * saved view state, and wires a long press that reports the entry's url to the listener. The
 * caller owns the list: getData hands out the same instance, and getItemCount reads its current
 * size. deleteTemFile removes the local files named by each entry's path.
 */
package com.tordero.shop.common.image;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.util.List;

/**
 * 看大图：每页一张可缩放的图片，长按回调图片地址
 */
public class ImagePreViewAdapter extends RecyclerView.Adapter<ImagePreViewAdapter.Holder> {

    /**
     * Receives the url of the image that was long-pressed.
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(String url);
    }

    /**
     * url is what a long press reports; path is a local file that deleteTemFile removes, and may
     * be null.
     */
    public static class ImagePreViewEntity {
        public final String url;
        public final String path;
        public final float maxScale;
        public final ImageSource imageSource;
        public final ImageViewState viewState;

        public ImagePreViewEntity(String url, String path, float maxScale, ImageSource imageSource,
                                  ImageViewState viewState) {
            this.url = url;
            this.path = path;
            this.maxScale = maxScale;
            this.imageSource = imageSource;
            this.viewState = viewState;
        }
    }

    /**
     * The zoomable view is itself the page's root view, so no layout is inflated.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final SubsamplingScaleImageView imageView;

        Holder(SubsamplingScaleImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    private final List<ImagePreViewEntity> data;
    private OnItemLongClickListener longClickListener;

    public ImagePreViewAdapter(List<ImagePreViewEntity> data) {
        this.data = data;
    }

    public List<ImagePreViewEntity> getData() {
        return data;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * 删除为预览下载的临时文件
     */
    public void deleteTemFile() {
        // Entries whose path is null are skipped; a failed delete is ignored.
        for (ImagePreViewEntity entity : data) {
            if (entity.path != null) {
                new File(entity.path).delete();
            }
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        SubsamplingScaleImageView imageView = new SubsamplingScaleImageView(parent.getContext());
        // MATCH_PARENT in both directions makes each page fill the RecyclerView.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ImagePreViewEntity entity = data.get(position);
        holder.imageView.setMaxScale(entity.maxScale);
        holder.imageView.setImage(entity.imageSource, entity.viewState);
        // A new listener is set on every bind so that a recycled view reports the url of the entry
        // it now shows, not of an earlier one.
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(entity.url);
                }
                // The press is consumed even when no listener is set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
