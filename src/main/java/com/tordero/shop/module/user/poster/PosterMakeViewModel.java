/*
 * Builds a poster from a photo the user picked. The local image named in the launching Intent is
 * shown as the bottom layer, and a QR code for the shop URL is placed on a touch view on top of
 * it. Pressing save captures the whole container as one bitmap, saves it to the gallery, and shows
 * a dialog. After 3 seconds the dialog is dismissed and the screen closes. The delayed close is
 * posted on the shared handler, and onDestroy clears that handler. initView must run before
 * initData, because initData uses the views it finds.
 */
package com.tordero.shop.module.user.poster;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.tordero.analytics.SHAnalyticManager;
import com.tordero.android.utils.LogUtils;
import com.tordero.image.SHImageView;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.constant.URLConstants;
import com.tordero.shop.common.util.ImageUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.common.view.ShopIconView;
import com.tordero.shop.common.view.SingleTouchView;
import com.tordero.shop.user.R;

public class PosterMakeViewModel extends BaseViewModel {

    private static final int GET_BITMAP = 0;

    private RelativeLayout posterMakeContainer;
    private SHImageView posterMakeBottom;
    private SingleTouchView imageViewTop;
    private ShopIconView posterMakeBack;
    private ShopIconView posterMakeSave;

    private String posterImageUrl;
    private Bitmap qrcodeBitmap = null;

    /**
     * Used only to post the delayed close Runnable; no Message is ever handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Kept as a field so the delayed Runnable can check whether this dialog is still showing.
     */
    private PosterSaveDialog posterSaveDialog;

    public PosterMakeViewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        posterMakeContainer = (RelativeLayout) findViewById(R.id.poster_make_container);
        posterMakeBottom = (SHImageView) findViewById(R.id.poster_make_bottom);
        imageViewTop = (SingleTouchView) findViewById(R.id.poster_make_top);
        posterMakeBack = (ShopIconView) findViewById(R.id.poster_make_back);
        posterMakeSave = (ShopIconView) findViewById(R.id.poster_make_save);
    }

    @Override
    protected void initData() {
        posterImageUrl = activity.getIntent().getStringExtra(PosterConstants.POSTER_IMAGE_URL);
        posterMakeBottom.setWrapContentEnable(true);
        posterMakeBottom.setImageUrl("file://" + posterImageUrl);

        posterMakeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        posterMakeSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageViewTop != null) {
                    SHAnalyticManager.onEvent("poster_made");
                    // This is called before the container is captured, so the setting is already
                    // in place in the saved image.
                    imageViewTop.setRemoveControlDrawable(true);
                    // The whole container is captured, so the photo and the QR overlay are saved
                    // together as a single image.
                    ImageUtils.saveImageToGallery(context, ImageUtils.toBitmap(posterMakeContainer));
                    posterSaveDialog = new PosterSaveDialog();
                    posterSaveDialog.show(activity);
                    // After 3000 ms the dialog is closed and the activity finishes, even if the
                    // user never touches anything.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (posterSaveDialog != null && posterSaveDialog.getDialog() != null && posterSaveDialog.getDialog().isShowing()) {
                                // dismissAllowingStateLoss lets the dismiss go ahead even if the
                                // activity's state was already saved during the delay, where a
                                // plain dismiss would throw.
                                posterSaveDialog.dismissAllowingStateLoss();
                            }
                            activity.finish();
                        }
                    }, 3000);
                }
            }
        });
        // If no bitmap is produced, the top view is left without an image and only an error is
        // logged.
        qrcodeBitmap = ImageUtils.getQRCodeBitmap(context, URLConstants.getShopUrl(), 100);
        if (qrcodeBitmap != null) {
            imageViewTop.setImageBitmap(qrcodeBitmap);
        } else {
            LogUtils.e("制作海报时, 生成二维码失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Passing null removes every pending Runnable, so the delayed finish cannot run after
            // the screen is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
