/*
 * Weex image loader that sends loads into the app's Fresco-based image view. It only acts on
 * WXFrescoImageView targets with a non-empty URL, and first loads the service's compressed URL. A
 * LoadListener turns the image library's success or failure callback into an ImageLoadListener
 * call. That call either sizes the view or reloads the original URL, then notifies the Weex
 * strategy listener. Errors go to the service logger.
 */
package com.tordero.weex.commons.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tordero.image.SHImageView;
import com.tordero.image.base.ISHImageLoadListener;
import com.tordero.weex.SHWeexManager;
import com.tordero.weex.extend.component.FrescoImageComponent;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public class SHFrescoImageAdapter implements IWXImgLoaderAdapter {

    @Override
    public void setImage(String url, ImageView view, WXImageQuality quality, WXImageStrategy strategy) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }

        if (!(view instanceof FrescoImageComponent.WXFrescoImageView)) {
            return;
        }

        try {
            // For file URLs, the cached image is cleared before loading.
            if (url.startsWith("file")) {
                SHImageView.clearCache(Uri.parse(url));
            }

            FrescoImageComponent.WXFrescoImageView imageView = (FrescoImageComponent.WXFrescoImageView) view;
            LoadListener listener = new LoadListener(url, (success, width, height) -> {
                if (success) {
                    imageView.initSize(width, height);
                    strategy.getImageListener().onImageFinish(url, imageView, true, null);
                } else {
                    // Reloads the uncompressed URL with a listener that has no callback, so a
                    // second failure is only logged; the strategy listener has already been told
                    // of the failure.
                    imageView.setImageLoadListener(new LoadListener(url, null));
                    imageView.setImageUrl(url, false);
                    strategy.getImageListener().onImageFinish(url, imageView, false, null);
                }
            });
            imageView.setImageLoadListener(listener);
            imageView.setImageUrl(SHWeexManager.get().getService().getCompressedImageUrl(url), false);
        } catch (Exception e) {
            // Any exception thrown while starting the load is logged with an empty message instead
            // of being thrown on.
            reportImageError(e, "", url);
        }
    }

    private void reportImageError(Throwable throwable, String msg, String url) {
        SHWeexManager.get().getService().e(throwable);
        SHWeexManager.get().getService().e("图片加载异常：" + throwable.getMessage() + "  ,msg:" + msg
                + " ,url:" + url);
    }

    interface ImageLoadListener {
        void onFinish(boolean success, int width, int height);
    }

    class LoadListener implements ISHImageLoadListener {
        /**
         * Null for the reload listener, in which case results are only logged.
         */
        ImageLoadListener mImageLoadListener;
        String url;

        LoadListener(String url, ImageLoadListener imageLoadListener) {
            this.mImageLoadListener = imageLoadListener;
            this.url = url;
        }

        @Override
        public void onSuccess(String s, int width, int height) {
            if (mImageLoadListener != null) {
                mImageLoadListener.onFinish(true, width, height);
            }
        }

        @Override
        public void onFailure(String msg, Throwable throwable) {
            reportImageError(throwable, msg, url);
            if (mImageLoadListener != null) {
                mImageLoadListener.onFinish(false, 0, 0);
            }
        }
    }

}
