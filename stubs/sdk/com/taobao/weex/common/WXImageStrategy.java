/*
 * Stand-in for the Weex SDK (pre-0.19), which no registry serves: see WXSDKInstance.
 * How an image is loaded, and who hears when it is.
 */
package com.taobao.weex.common;

import android.widget.ImageView;

import java.util.Map;

public class WXImageStrategy {

    public interface ImageListener {
        void onImageFinish(String url, ImageView imageView, boolean result, Map extra);
    }

    public String placeHolder;
    private ImageListener imageListener;

    public ImageListener getImageListener() {
        return imageListener;
    }

    public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }
}
