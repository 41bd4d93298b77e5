/*
 * Backs a grid for editing a note's media. In image mode each entry is an image path or URL, and a
 * null entry is the "add photo" tile; in video mode the list holds one video source. Binding
 * switches between the image and video layouts of the same item layout by the mode, which only
 * appendImage and appendVideo change. One player view is created up front and moved into whichever
 * video cell is tapped, and the player's callbacks move it between that cell and the activity's
 * decor view. Callers reshape the list through the add, remove, move and reset methods, which also
 * send the matching change notifications.
 */
package com.tordero.note;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tordero.android.utils.ViewUtils;
import com.tordero.shop.common.base.BaseAdapter;
import com.tordero.shop.common.base.BaseViewHolder;
import com.tordero.shop.note.R;
import com.tencent.liteav.demo.play.SuperPlayerModel;
import com.tencent.liteav.demo.play.SuperPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveEditAdapter extends BaseAdapter<String, BaseViewHolder> {
    private static final int MODE_IMAGE = 0;
    private static final int MODE_VIDEO = 1;

    private OnItemClickListener mOnItemClickListener;

    private OnItemSelectListener mOnItemSelectListener;

    /**
     * One player is shared by all video cells, and it can have only one parent at a time, so every
     * move first removes it from its current parent.
     */
    private final SuperPlayerView mPlayerView;

    /**
     * Starts at MODE_IMAGE because int fields default to zero; onBindViewHolder reads it to pick
     * the layout.
     */
    private int mode;

    /**
     * Cell container that held the player before hideViews moved it to the decor view; showViews
     * puts the player back there and clears this, so showViews does nothing unless hideViews ran
     * first.
     */
    private ViewGroup preParent;

    public LiveEditAdapter(Context context, List<String> data) {
        super(data, R.layout.item_note_edit);
        mPlayerView = new SuperPlayerView(context);
        mPlayerView.setBackgroundColor(0xFF000000);
        mPlayerView.setPlayerViewCallback(new SuperPlayerView.PlayerViewCallback() {
            @Override
            public void hideViews() {
                ViewGroup viewGroup = (ViewGroup) mPlayerView.getParent();
                if (null != viewGroup) {
                    preParent = viewGroup;
                    preParent.removeView(mPlayerView);
                }
                // The cast needs the constructor's context to be an Activity; any other context
                // makes it throw.
                Activity activity = (Activity) mPlayerView.getContext();
                if (null != activity) {
                    // In the window's decor view the player sits above all screen content instead
                    // of inside the list cell, and the large player's danmaku button and title are
                    // then hidden.
                    ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
                    rootView.addView(mPlayerView);
                    hideLargePlayer(mPlayerView);
                }
            }

            @Override
            public void showViews() {
                if (null != preParent) {
                    ViewGroup parent = (ViewGroup) mPlayerView.getParent();
                    if (null != parent) {
                        parent.removeView(mPlayerView);
                    }
                    preParent.addView(mPlayerView);
                    hideSmallPlayer(mPlayerView);
                    preParent = null;
                }
            }

            @Override
            public void onQuit(int quitePlayerStyle) {
            }
        });
    }

    private void hideSmallPlayer(SuperPlayerView mPlayerView) {
        try {
            // Ids are looked up by name at run time; for a missing name getIdentifier gives 0,
            // findViewById then returns null, and the resulting exception is caught and printed so
            // the caller carries on.
            int back_id = mContext.getResources().getIdentifier("iv_back", "id", mContext.getPackageName());
            int title_id = mContext.getResources().getIdentifier("tv_title", "id", mContext.getPackageName());
            mPlayerView.findViewById(back_id).setVisibility(View.INVISIBLE);
            mPlayerView.findViewById(title_id).setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same lookup as hideSmallPlayer but runs after the player moves to the decor view,
     * and hides the danmaku button and title instead of the back button.
     */
    private void hideLargePlayer(SuperPlayerView mPlayerView) {
        try {
            int danmu_id = mContext.getResources().getIdentifier("iv_danmuku", "id", mContext.getPackageName());
            int title_id = mContext.getResources().getIdentifier("tv_title", "id", mContext.getPackageName());
            mPlayerView.findViewById(danmu_id).setVisibility(View.INVISIBLE);
            mPlayerView.findViewById(title_id).setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        View imageLayout = holder.getView(R.id.item_note_edit_image_layout);
        View videoLayout = holder.getView(R.id.item_note_edit_video_layout);
        // In image mode a null here marks the add-photo tile.
        final String url = mData.get(position);
        if (isVideo()) {
            imageLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            ImageView imageView = (ImageView) holder.getView(R.id.item_note_edit_video_thumbnail);
            FrameLayout video = (FrameLayout) videoLayout;
            // Takes the shared player out of this cell's frame on every bind, so a recycled cell
            // doesn't keep another item's playback; removeView does nothing if the player is
            // elsewhere.
            video.removeView(mPlayerView);
            if (!TextUtils.isEmpty(url)) {
                final String targetUrl = url;
                videoLayout.setOnClickListener(v -> startPlay((FrameLayout) videoLayout, targetUrl));
            }
            if (!TextUtils.isEmpty(url)) {
                // Remote sources get a fixed 120x160 dp portrait cell, and their thumbnail is
                // fetched on a background thread because reading a frame over the network blocks.
                if (url.startsWith("http")) {
                    ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
                    layoutParams.width = ViewUtils.dp2px(mContext, 120);
                    layoutParams.height = ViewUtils.dp2px(mContext, 160);
                    videoLayout.setLayoutParams(layoutParams);
                    // The tag records which URL this ImageView waits for; the posted runnable sets
                    // the bitmap only if the tag still matches, so a view rebound to another item
                    // meanwhile keeps its new image.
                    imageView.setTag(url);
                    new Thread(() -> {
                        Bitmap bitmap = createVideoThumbnail(url, 120, 160);
                        imageView.post(() -> {
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }).start();
                } else {
                    // Local sources are loaded through Glide, and the cell is sized from the
                    // proportions of the loaded drawable.
                    Glide.with(mContext).load(url).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            int w = resource.getIntrinsicWidth();
                            int h = resource.getIntrinsicHeight();
                            ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
                            // A 1920x1080 frame has w >= h, so the cell becomes 200x120 dp; a
                            // 1080x1920 frame gets 120x160 dp; a square frame counts as landscape.
                            if (w >= h) {
                                layoutParams.width = ViewUtils.dp2px(mContext, 200);
                                layoutParams.height = ViewUtils.dp2px(mContext, 120);
                            } else {
                                layoutParams.width = ViewUtils.dp2px(mContext, 120);
                                layoutParams.height = ViewUtils.dp2px(mContext, 160);
                            }
                            videoLayout.setLayoutParams(layoutParams);
                            imageView.setImageDrawable(resource);
                        }
                    });
                }
            }
        } else {
            imageLayout.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            ImageView imageView = (ImageView) holder.getView(R.id.item_note_edit_image);
            if (!TextUtils.isEmpty(url)) {
                Glide.with(mContext).load(url).centerCrop().into(imageView);
                // The position is read at click time with getLayoutPosition, so moves made
                // after binding are reflected.
                imageLayout.setOnClickListener(v -> mOnItemClickListener.onItemClick(holder.getLayoutPosition(), new ArrayList<>(getImages()), imageView));
            } else {
                // The "add photo" placeholder asks for more, telling how many are chosen already.
                imageView.setImageDrawable(null);
                // Neither listener is null-checked, so setOnItemSelectListener and
                // setOnItemClickListener must both be called before the user can tap a tile.
                imageLayout.setOnClickListener(v -> mOnItemSelectListener.onSelect(getImages().size()));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private Bitmap createVideoThumbnail(String filePath, int width, int height) {
        Bitmap bitmap = null;
        int kind = MediaStore.Video.Thumbnails.MINI_KIND;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(filePath, new HashMap<>());
            } else {
                retriever.setDataSource(filePath);
            }
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }

        if (kind == MediaStore.Video.Thumbnails.MICRO_KIND && bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * Detaches the shared player from its earlier cell or the decor view, plays the URL with an
     * empty title, puts the player in the tapped frame and hides its back button and title.
     */
    private void startPlay(FrameLayout video, String videoUrl) {
        ViewGroup parent = (ViewGroup) mPlayerView.getParent();
        if (null != parent) {
            parent.removeView(mPlayerView);
        }
        SuperPlayerModel videoModel = new SuperPlayerModel();
        videoModel.title = "";
        videoModel.videoURL = videoUrl;
        mPlayerView.playWithMode(videoModel);
        video.addView(mPlayerView);
        hideSmallPlayer(mPlayerView);
    }

    /**
     * In video mode this is the single video entry; in image mode it is the first image, or null
     * when only the placeholder is left.
     */
    public String getVideoUrl() {
        return mData.isEmpty() ? null : mData.get(0);
    }

    /**
     * Copies every entry except the null placeholder, so the size counts only real images; each
     * call returns a new list.
     */
    public List<String> getImages() {
        List<String> images = new ArrayList<>();
        for (String s : mData) {
            if (s != null) {
                images.add(s);
            }
        }
        return images;
    }

    /**
     * Removes the last entry, which is where resetData and addPhotoAddItem put the placeholder; on
     * an empty list the index -1 makes remove throw.
     */
    public void removePhotoAddItem() {
        removeImage(mData.size() - 1);
    }

    public void addPhotoAddItem() {
        mData.add(null);
        int position = mData.size() - 1;
        notifyItemInserted(position);
        notifyItemChanged(position);
    }

    /**
     * True when the list holds nothing but the placeholder, that is, when no image is chosen.
     */
    public boolean isMinImageSize() {
        int size =  mData.size();
        return size == 1 && mData.get(0) == null;
    }

    /**
     * The count includes the placeholder: with maxLength 9, eight images plus the placeholder
     * already give true.
     */
    public boolean isMaxAddImageSize(int maxLength) {
        int size = mData.size();
        return maxLength == size;
    }

    /**
     * True only when the list is full of real images: with maxLength 9, nine images give true,
     * while eight images plus the placeholder give false.
     */
    public boolean isMaxRemoveImageSize(int maxLength) {
        int size = mData.size();
        return maxLength == size && mData.get(size - 1) != null;
    }

    /**
     * Adds the images in front of the placeholder. Coming from a video, the list starts again
     * with the placeholder alone.
     */
    public void appendImage(List<String> images) {
        if (mode == MODE_VIDEO) {
            mData.clear();
            mData.add(null);
        }
        mode = MODE_IMAGE;
        // With no placeholder, indexOf gives -1 and the images go at the end; for example, [a,
        // null] plus [b, c] inserts at index 1 and yields [a, b, c, null].
        int placeholder = mData.indexOf(null);
        mData.addAll(placeholder < 0 ? mData.size() : placeholder, images);
        notifyDataSetChanged();
    }

    public boolean isVideo() {
        return mode == MODE_VIDEO;
    }

    /**
     * Replaces every entry, placeholder included, with the single video and switches binding to
     * the video layout.
     */
    public void appendVideo(String video) {
        mode = MODE_VIDEO;
        mData.clear();
        mData.add(video);
        notifyDataSetChanged();
    }

    /**
     * Adds the placeholder only while there is room: with maxLength 9, eight URLs give nine
     * entries ending in null, and nine URLs give nine entries with no placeholder. The mode is not
     * changed here.
     */
    public void resetData(@NonNull List<String> urls, int maxLength) {
        int resetSize = urls.size();
        mData.clear();
        mData.addAll(urls);
        if (resetSize < maxLength) {
            mData.add(null);
        }
        notifyDataSetChanged();
    }

    public void removeImage(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        // Rebinds every item after the removed one so their click handlers pick up new positions;
        // removing index 2 from five entries leaves four and refreshes indexes 2 and 3.
        notifyItemRangeChanged(position, mData.size() - position);
    }

    public boolean isPhotoAddItem(int position) {
        return mData.get(position) == null;
    }

    /**
     * Removing first and then inserting at target leaves the item at index target, which matches
     * what notifyItemMoved reports; moving 0 to 2 in [a, b, c] gives [b, c, a].
     */
    public void moveImage(int viewHolderPosition, int target) {
        final String url = mData.remove(viewHolderPosition);
        mData.add(target, url);
        notifyItemMoved(viewHolderPosition, target);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the layout position at click time, a fresh list of the real images and the
         * tapped ImageView.
         */
        void onItemClick(int position, ArrayList<String> url, View target);
    }

    public interface OnItemSelectListener {
        /**
         * Receives the number of images already chosen, not a position.
         */
        void onSelect(int position);
    }
}
