/*
 * Shows the first image path from the incoming CameraSdkParameterInfo in a square gesture view.
 * When the user taps the right title action, the view's snapshot is cropped to a square and
 * compressed off the UI thread. The main-thread handler then saves it to a file, replaces the
 * image list with that path and returns the parameter object as the result. The bitmap field
 * passes from the click handler to the worker and then to the handler, in that order.
 */
package com.tordero.shop.module.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordero.shop.module.photo.utils.FileUtils;
import com.tordero.shop.module.photo.utils.PictureUtil;
import com.tordero.shop.module.photo.view.GestureImageView;

public class CropperImageActivity extends BasePhotoActivity {

    CameraSdkParameterInfo cameraSdkParameterInfo;

    public GestureImageView cropImage;

    private ProgressBar bar;

    final int MSG_CROP_DONE = 1;

    private TextView crop_select;

    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // Runs on the main thread after the worker has replaced the bitmap with the compressed
            // crop.
            if (msg.what == MSG_CROP_DONE) {
                bar.setVisibility(View.GONE);
                String filePath = FileUtils.saveBitMap(context, bitmap);

                bitmap.recycle();

                // The list is cleared first so that the result carries only the cropped file's
                // path.
                cameraSdkParameterInfo.getImage_list().clear();
                cameraSdkParameterInfo.getImage_list().add(filePath);

                setResult();
            }
        }
    };
    public Bitmap bitmap;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camerasdk_crop_image);
        context = this;
        showLeftIcon();
        setActionBarTitle("裁剪图片");

        crop_select = (TextView) findViewById(R.id.camerasdk_title_txv_right_text);
        crop_select.setText("选取");
        crop_select.setVisibility(View.VISIBLE);
        cameraSdkParameterInfo = (CameraSdkParameterInfo) getIntent().getSerializableExtra("parameter");

        // Without at least one image path there is nothing to crop, so the activity closes
        // immediately.
        if (cameraSdkParameterInfo == null || cameraSdkParameterInfo.getImage_list() == null
                || cameraSdkParameterInfo.getImage_list().size() == 0) {
            finish();
            return;
        }

        String imagePath = cameraSdkParameterInfo.getImage_list().get(0);
        bar = (ProgressBar) findViewById(R.id.bar);

        cropImage = (GestureImageView) findViewById(R.id.cropimage);
        // Both sides are set to the screen width, giving a square view; for example, a 1080 px
        // wide screen gives 1080×1080.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.widthPixels;
        ViewGroup.LayoutParams rlp = cropImage.getLayoutParams();
        rlp.height = width;
        rlp.width = height;
        cropImage.setLayoutParams(rlp);
        cropImage.setImageBitmap(PictureUtil.getBitmap(imagePath));
        initEvent();
    }

    private void initEvent() {
        crop_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the action stops a second tap from starting another crop while one is
                // running.
                crop_select.setEnabled(false);
                bar.setVisibility(View.VISIBLE);
                // The cache must be enabled to snapshot the view, and it is copied before
                // destroyDrawingCache releases it.
                cropImage.setDrawingCacheEnabled(true);
                bitmap = Bitmap.createBitmap(cropImage.getDrawingCache());
                cropImage.destroyDrawingCache();
                new Thread() {
                    @Override
                    public void run() {
                        getViewBitmap();
                        mHandler.sendEmptyMessage(MSG_CROP_DONE);
                    }
                }.start();
            }
        });
    }

    private void getViewBitmap() {
        // The drawing cache copy was taken on the UI thread before this thread started.
        Bitmap bitmap = this.bitmap;
        // Crops a width-by-width square from the top-left corner, which covers the whole snapshot
        // of the square view.
        int width = cropImage.getWidth();
        this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, width);
        this.bitmap = PictureUtil.compressImage(this.bitmap);
    }

    private void setResult() {
        cameraSdkParameterInfo.setCroper_image(false);
        Intent intent = new Intent();
        intent.putExtra("parameter", cameraSdkParameterInfo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
