/*
 * Full-screen activity for the image preview. It makes the status bar transparent, supplies the
 * browse layout and hands all loading and interaction to an ImagePreviewViewModel.
 */
package com.tordero.shop.common.image;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.tordero.shop.common.R;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.util.DeviceUtils;

/**
 * 图片浏览预览器
 */
public class ImagePreviewActivity extends BaseActivity<ImagePreviewViewModel> {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DeviceUtils.setStatusBarTransparent(this,true);
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public ImagePreviewViewModel getViewModel() {
        // Builds a new view model on every call and passes this activity in as its host.
        return new ImagePreviewViewModel(this);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.view_image_browse;
    }


}
