/*
 * Downloads one video, watermarks it through WaterMaskHelper.handleVideo when the file exists,
 * then registers the result in the gallery and calls the caller's callback. Unlike the image flow,
 * nothing is chained: callback.onComplete runs only from handleMaskedVideo, so an end cause other
 * than COMPLETED, or a missing file, never reaches it.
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

class VideoDownloadListener extends BaseDownloadListener {
    final NoteContentModel model;
    final String text;
    final int userType;
    final DarenIndexInfoAdapter.OnCompleteCallback callback;

    VideoDownloadListener(NoteContentModel model, String text, int userType, DarenIndexInfoAdapter.OnCompleteCallback callback) {
        super();
        this.model = model;
        this.text = text;
        this.userType = userType;
        this.callback = callback;
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
        if (cause == EndCause.COMPLETED) {
            File file = task.getFile();
            if (file != null && file.exists()) {
                WaterMaskHelper.handleVideo(model.activity, file.getAbsolutePath(), text, userType,
                        VideoWaterMaskCompleteCallback.create(this, file, callback));
            }
        }
    }

    static void handleMaskedVideo(VideoDownloadListener listener, File file, DarenIndexInfoAdapter.OnCompleteCallback callback, String remark) {
        // remark is the path handed to the watermark callback; when it is null, the original
        // download is the file added to the gallery.
        if (remark == null) {
            ImageUtils.updateGallery(listener.model.activity, file);
        } else {
            //如果加水印了，就删除原来的视频，更新水印视频的相册
            file.delete();
            ImageUtils.updateGallery(listener.model.activity, new File(remark));
        }
        // Runs after the gallery update in both branches.
        callback.onComplete();
    }
}
