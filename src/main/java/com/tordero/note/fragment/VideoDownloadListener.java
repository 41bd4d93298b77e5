/*
 * Handles the end of a video download. A completed file is passed to the watermark helper with the
 * given text and user type, and the resulting video is registered with the gallery. The caller's
 * callback is then told the work is done.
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

@SuppressWarnings("unused")
class VideoDownloadListener extends BaseDownloadListener {

    final DarenIndexInfoAdapter adapter;
    final String text;
    final int userType;
    final DarenIndexInfoAdapter.OnCompleteCallback callback;

    VideoDownloadListener(DarenIndexInfoAdapter adapter, String text, int userType,
                          DarenIndexInfoAdapter.OnCompleteCallback callback) {
        this.adapter = adapter;
        this.text = text;
        this.userType = userType;
        this.callback = callback;
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
        if (cause == EndCause.COMPLETED) {
            final File file = task.getFile();
            if (file != null && file.exists()) {
                WaterMaskHelper.handleVideo(adapter.mContext, file.getAbsolutePath(), text, userType,
                        s -> {
                            if (s == null) {
                                ImageUtils.updateGallery(adapter.mContext, file);
                            } else {
                                file.delete();
                                ImageUtils.updateGallery(adapter.mContext, new File(s));
                            }

                            // onComplete runs only after the gallery update, from inside the
                            // watermark callback.
                            callback.onComplete();
                        });
            }
        }
    }
}
