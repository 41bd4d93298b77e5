/*
 * Shows the image URLs passed in the launch bundle as a horizontal gallery that snaps to one page
 * at a time, with an "n/total" title. initView wires up the views and the snapping list, and
 * initData reads the bundle. It then downloads every image through Glide into a local file, one
 * after another, and works out a starting scale from each image's pixel size. Only after every
 * download has finished or failed is the adapter built and attached, and the list scrolled to the
 * tapped image. A long press saves that image after write-storage permission is granted. onDestroy
 * cancels the pending tip-hiding task and asks the adapter to delete its temporary files.
 */
package com.tordero.shop.common.image;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.R;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.util.DeviceUtils;
import com.tordero.shop.common.util.ImageDownloader;
import com.tordero.shop.common.util.PhotoUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ActivityTitleBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览器ViewModel
 */
public class ImagePreviewViewModel extends BaseViewModel {

    /**
     * Bundle key for the ArrayList of image URL strings to show.
     */
    public static final String EXTRA_BROWSE_IMAGES = "images";
    /**
     * Bundle key for the zero-based index of the tapped image; the title adds 1 to it.
     */
    public static final String EXTRA_CLICK_POSITION = "position";

    /**
     * Only used to hide the tip after a delay; onDestroy removes everything still queued on it.
     */
    private Handler mHandler = new Handler();
    private RecyclerView viewImageBrowseBanner;
    private ArrayList<String> images;
    private TextView mTitle;
    private PagerSnapHelper mPagerSnapHelper;
    View mBar;
    ImageView mBack;

    private ImagePreViewAdapter mAdapter;

    public ImagePreviewViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        viewImageBrowseBanner = (RecyclerView) findViewById(R.id.view_image_browse_banner);
        mBar = findViewById(R.id.note_preview_bar);
        // The status bar is made transparent by the activity, so the bar is pushed down by the
        // status bar height to keep it out from under it; the cast requires the bar's parent to be
        // a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBar.getLayoutParams();
        params.topMargin = DeviceUtils.getStatusBarHeight(activity);
        mBar.setLayoutParams(params);
        mBack = (ImageView) findViewById(R.id.view_image_browse_back);
        mTitle = (TextView) findViewById(R.id.view_image_browse_title);
        TextView mTip = (TextView) findViewById(R.id.view_image_browse_tip);
        // Hides the tip 2000 ms after the view is set up.
        mHandler.postDelayed(new VisibleRunnable(mTip), 2000);
        mPagerSnapHelper = new PagerSnapHelper();
        viewImageBrowseBanner.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // SnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, so any
        // existing one is cleared first.
        viewImageBrowseBanner.setOnFlingListener(null);
        mPagerSnapHelper.attachToRecyclerView(viewImageBrowseBanner);
        viewImageBrowseBanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // With no attached children findSnapView has no view to return, so the position
                // lookup is skipped.
                if (recyclerView.getLayoutManager().getChildCount() > 0) {
                    scrollImage(getCurrentPosition(recyclerView));
                }
            }
        });
        mBack.setOnClickListener(view -> finishActivity());
    }

    @Override
    protected void initData() {
        initImages();
    }

    private void scrollImage(int i) {
        if (mTitle != null) {
            // Shows a one-based position over the adapter's item count, e.g. index 2 of 5 loaded
            // images gives "3/5"; failed images are not in the adapter, so this total can be
            // smaller than the one first shown from the bundle.
            mTitle.setText(String.format("%s/%s", String.valueOf(i + 1), String.valueOf(mAdapter.getData().size())));
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    /**
     * 初始化图片
     */
    private void initImages() {
        Bundle bundle = getParams();
        // Without launch parameters there is nothing to show, so the screen closes.
        if (bundle == null) {
            finishActivity();
        } else {
            images = bundle.getStringArrayList(EXTRA_BROWSE_IMAGES);
            // Bundle.getInt falls back to 0 when the key is missing, so the first image is
            // assumed.
            int imageClickPosition = bundle.getInt(EXTRA_CLICK_POSITION);
            // Set before any image loads, from the raw URL count, e.g. position 0 with 3 URLs
            // shows "1/3".
            mTitle.setText(String.format("%s/%s", String.valueOf(imageClickPosition + 1), String.valueOf(images.size())));

            // Until this callback runs the list has no adapter and stays empty.
            handlePreViewImageData(images, (imageData) -> {
                        mAdapter = new ImagePreViewAdapter(imageData);
                        mAdapter.setOnItemLongClickListener(ImagePreviewViewModel.this::savePicture);
                        viewImageBrowseBanner.setAdapter(mAdapter);
                        // Jump to the tapped image only once every image has loaded or failed.
                        viewImageBrowseBanner.getLayoutManager().scrollToPosition(imageClickPosition);
                    }
            );

        }
    }


    /**
     * Long-press handler for one image URL; the callback handed to PhotoUtils.savePhoto asks for
     * write-storage permission and, once granted, downloads the URL with ImageDownloader,
     * reporting each stage in a toast.
     */
    final void savePicture(String url) {
        PhotoUtils.savePhoto(activity, () -> activity.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new BaseActivity.PermissionCallback() {
            @Override
            public void permissionGranted() {
                SHAnalyticManager.onEvent("image_browser_save");//埋点
                new ImageDownloader(context, url, new ImageDownloader.DownloadStateListener() {
                    @Override
                    public void onStart() {
                        showToast("开始下载图片");
                    }

                    @Override
                    public void onFailure(List<Integer> indexArray) {
                        showToast("图片下载失败");
                        SHAnalyticManager.onEvent("image_browser_download_failed");
                    }

                    @Override
                    public void onAllSucceed(String fileDir) {
                        showToast("图片下载成功，保存位置：" + fileDir);
                    }

                    @Override
                    public void onError(IOException e) {
                        LogUtils.e(e);
                        showToast("下载错误请重试.");
                    }
                }).startDownload();
            }

            @Override
            public String permissionDesc() {
                return context.getResources().getString(R.string.permission_denied_sdcard);
            }

            // Nothing is done here when permission is denied.
            @Override
            public void noPermissionDenied() {

            }
        }));
    }

    /**
     * Posts to the UI thread, so the download callbacks can show toasts from whatever thread they
     * run on.
     */
    final void showToast(String msg) {
        activity.runOnUiThread(() -> ToastUtils.toast(msg));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending tip-hiding runnable so it cannot run after the screen is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mAdapter != null) {
            // mAdapter exists only once every image finished loading or failed.
            mAdapter.deleteTemFile();
        }
    }

    /**
     * Sets the tip view to GONE when run; it holds the view only weakly, so the queued message
     * does not keep the view alive.
     */
    private static class VisibleRunnable implements Runnable {
        private WeakReference<TextView> mTextViewRef;

        protected VisibleRunnable(TextView textView) {
            mTextViewRef = new WeakReference<>(textView);
        }

        @Override
        public void run() {
            if (mTextViewRef != null && mTextViewRef.get() != null) {
                mTextViewRef.get().setVisibility(View.GONE);
            }
        }
    }

    /**
     * The snap view is the child the PagerSnapHelper would settle on; its adapter position is the
     * current page.
     */
    private int getCurrentPosition(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager.getPosition(mPagerSnapHelper.findSnapView(layoutManager));
    }

    /**
     * Returns a scale that fits the image width to the screen width, or 4 if the file cannot be
     * opened or read. Example: on a 1080-pixel-wide screen a 540-wide, 400-high image gives 2.0
     * and a 2160-wide image gives 0.5. When w equals the screen width, or w is smaller and h
     * equals the screen height, no branch matches and the scale stays 1.
     */
    private float getImageScale(File file) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // Only the image size is read and no pixels are decoded; in this mode decodeStream returns
        // null and fills outWidth and outHeight.
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap;
        int w, h;
        try (FileInputStream in = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(in, null, newOpts);
        } catch (FileNotFoundException e) {
            return 4;
        } catch (IOException e) {
            return 4;
        }
        if (bitmap == null) {
            w = newOpts.outWidth;
            h = newOpts.outHeight;
        } else {
            w = bitmap.getWidth();
            h = bitmap.getHeight();
        }
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int displayW = displayMetrics.widthPixels;
        int displayH = displayMetrics.heightPixels;
        float scale = 1;

        if (w > displayW && h <= displayH) {
            scale = displayW * 1.0f / w;
        }

        if (w <= displayW && h > displayH) {
            scale = displayW * 1.0f / w;
        }

        if (w < displayW && h < displayH) {
            scale = displayW * 1.0f / w;
        }

        if (w > displayW && h > displayH) {
            scale = displayW * 1.0f / w;
        }
        return scale;
    }

    /**
     * 处理预览图片的数据
     *
     * @param data   图片链接
     * @param onComplete 完成监听回调
     */
    private void handlePreViewImageData(List<String> data, OnCompleteListener onComplete) {
        // One list is shared by the whole callback chain and collects an entry for each image that
        // loads.
        List<ImagePreViewAdapter.ImagePreViewEntity> imageData = new ArrayList<>();
        handlePreViewImageItem(0, data, imageData, onComplete);
    }

    private void handlePreViewImageItem(int index, List<String> data, List<ImagePreViewAdapter.ImagePreViewEntity> imageData, OnCompleteListener onComplete) {
        // With no URLs the method returns and onComplete is never called, so no adapter is created
        // and mAdapter stays null.
        if (data == null || data.size() == 0) {
            return;
        }
        String original = data.get(index);
        if (original.startsWith("//")) {
            original = "http:" + original;
        }
        final String originalUrl = original;
        // Images load one at a time, each next load starting from the previous onResourceReady or
        // onLoadFailed, so imageData keeps the order of data. onComplete runs once every item has
        // either loaded or failed; a failed item is skipped.
        Glide.with(activity).load(original).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File file, GlideAnimation<? super File> glideAnimation) {
                // Local path of the file Glide downloaded.
                String originalUrl2 = file.getAbsolutePath();

                float scale = getImageScale(file);
                // The third argument is the computed scale plus 3, e.g. 0.5 gives 3.5; the view
                // state starts at the computed scale, centred at (0, 0) with orientation 0.
                imageData.add(new ImagePreViewAdapter.ImagePreViewEntity(
                        originalUrl,
                        originalUrl2,
                        scale + 3,
                        ImageSource.uri(Uri.fromFile(file)),
                        new ImageViewState(scale, new PointF(0, 0), 0)
                ));
                handleNextPreViewImageItem(index, data, imageData, onComplete);

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // A failed image adds no entry, but the chain still moves on so that onComplete is
                // reached.
                handleNextPreViewImageItem(index, data, imageData, onComplete);
            }
        });

    }

    /**
     * Loads the item after index, or hands imageData to onComplete after the last one.
     */
    private void handleNextPreViewImageItem(int index, List<String> data, List<ImagePreViewAdapter.ImagePreViewEntity> imageData, OnCompleteListener onComplete) {
        int newIndex = index + 1;
        // Example: with 3 URLs, finishing index 2 gives newIndex 3, which equals the size, so the
        // collected entries are handed over.
        if (newIndex == data.size()) {
            onComplete.onComplete(imageData);
        } else {
            handlePreViewImageItem(newIndex, data, imageData, onComplete);
        }
    }

    /**
     * Called once with the entries of the images that loaded, in the order of the URL list.
     */
    public interface OnCompleteListener {

        void onComplete(List<ImagePreViewAdapter.ImagePreViewEntity> imageData);
    }
}
