/*
 * Handles the end of one image download in a sequential chain. A completed file is watermarked
 * with the given text and user type, registered with the gallery, and then the adapter's downImage
 * is asked for the image at index + 1. A download that ends any other way moves straight on to the
 * next index.
 */
package com.tordero.note.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.tordero.shop.common.base.BaseDownloadListener;
import com.tordero.shop.common.util.ImageUtils;
import com.tordero.shop.common.util.WaterMaskHelper;

import java.io.File;
import java.util.List;

@SuppressWarnings("unused")
class ImageDownloadListener extends BaseDownloadListener {

    final DarenIndexInfoAdapter adapter;
    final String text;
    final int userType;
    final int index;
    final List images;
    final DarenIndexInfoAdapter.OnCompleteCallback callback;

    ImageDownloadListener(DarenIndexInfoAdapter adapter, String text, int userType, int index, List images,
                          DarenIndexInfoAdapter.OnCompleteCallback callback) {
        this.adapter = adapter;
        this.text = text;
        this.userType = userType;
        this.index = index;
        this.images = images;
        this.callback = callback;
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
        if (cause == EndCause.COMPLETED) {
            final File file = task.getFile();
            if (file != null && file.exists()) {
                WaterMaskHelper.handleImage2(adapter.mContext, file.getAbsolutePath(), text, userType,
                        s -> {
                            if (s == null) {
                                ImageUtils.updateGallery(adapter.mContext, file);
                            } else {
                                file.delete();
                                ImageUtils.updateGallery(adapter.mContext, new File(s));
                            }
                            // The next download starts only inside this callback, after the
                            // watermark step. For example, when index 2 finishes, downImage is
                            // called with 3.
                            adapter.downImage(index + 1, text, userType, images, callback);
                        });
            }
        } else {
            // Any end cause other than COMPLETED skips this image and continues with index + 1, so
            // one failed download does not stop the images after it.
            adapter.downImage(index + 1, text, userType, images, callback);
        }
    }
}
