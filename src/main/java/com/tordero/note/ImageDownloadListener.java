/*
 * Downloads a list of images one at a time by chaining: each finished task calls model.downImage
 * with the next index. A completed download whose file exists is first watermarked through
 * WaterMaskHelper, and the chain resumes from handleMaskedImage once the watermark callback fires.
 */
package com.tordero.note;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.tordero.note.fragment.DarenIndexInfoAdapter;
import com.tordero.shop.common.base.BaseDownloadListener;
import com.tordero.shop.common.util.ImageUtils;
import com.tordero.shop.common.util.WaterMaskHelper;

import java.io.File;
import java.util.List;

class ImageDownloadListener extends BaseDownloadListener {
    final NoteContentModel model;
    final String text;
    final int userType;
    final int index;
    final List images;
    final DarenIndexInfoAdapter.OnCompleteCallback callback;

    ImageDownloadListener(NoteContentModel model, String text, int userType, int index, List images, DarenIndexInfoAdapter.OnCompleteCallback callback) {
        super();
        this.model = model;
        this.text = text;
        this.userType = userType;
        this.index = index;
        this.images = images;
        this.callback = callback;
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
        if (cause == EndCause.COMPLETED) {
            File file = task.getFile();
            // A completed task whose file is null or missing starts no watermark, and nothing here
            // calls downImage again.
            if (file != null && file.exists()) {
                WaterMaskHelper.handleImage2(model.activity, file.getAbsolutePath(), text, userType,
                        ImageWaterMaskCompleteCallback.create(this, file, index, text, userType, images, callback));
            }
        } else {
            // Any other end cause skips this image, so a failure at index 2 goes straight on to
            // downImage(3, ...).
            model.downImage(index + 1, text, userType, images, callback);
        }
    }

    static void handleMaskedImage(ImageDownloadListener listener, File file, int index, String text, int userType, List images, DarenIndexInfoAdapter.OnCompleteCallback callback, String path) {
        // With a null path, the original download is registered in the gallery; otherwise the file
        // at path is registered in its place.
        if (path == null) {
            ImageUtils.updateGallery(listener.model.activity, file);
        } else {
            //如果加水印了，就删除原来的图片，更新水印图片的相册
            file.delete();
            ImageUtils.updateGallery(listener.model.activity, new File(path));
        }
        // The chain moves on only after the gallery has been updated.
        listener.model.downImage(index + 1, text, userType, images, callback);
    }
}
