/*
 * Keeps the downloaded video file and the caller's callback so that, when WaterMaskHelper finishes
 * with the video, VideoDownloadListener.handleMaskedVideo can update the gallery and then call the
 * callback. The path it receives becomes that method's remark argument.
 */
package com.tordero.note;

import com.tordero.note.fragment.DarenIndexInfoAdapter;
import com.tordero.shop.common.util.WaterMaskHelper;

import java.io.File;

final class VideoWaterMaskCompleteCallback implements WaterMaskHelper.OnCompleteCallback {
    private final VideoDownloadListener listener;
    private final File file;
    private final DarenIndexInfoAdapter.OnCompleteCallback callback;

    private VideoWaterMaskCompleteCallback(VideoDownloadListener listener,
                                           File file,
                                           DarenIndexInfoAdapter.OnCompleteCallback callback) {
        this.listener = listener;
        this.file = file;
        this.callback = callback;
    }

    public static WaterMaskHelper.OnCompleteCallback create(VideoDownloadListener listener,
                                                            File file,
                                                            DarenIndexInfoAdapter.OnCompleteCallback callback) {
        return new VideoWaterMaskCompleteCallback(listener, file, callback);
    }

    @Override
    public void onComplete(String path) {
        // path is either the watermarked video's location or null, and with null the original file
        // is the one kept in the gallery.
        VideoDownloadListener.handleMaskedVideo(listener, file, callback, path);
    }
}
