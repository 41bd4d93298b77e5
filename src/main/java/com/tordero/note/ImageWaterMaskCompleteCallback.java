/*
 * Holds the download context of one image so that, when WaterMaskHelper reports completion,
 * ImageDownloadListener.handleMaskedImage can register the right file in the gallery and continue
 * the chain at index + 1. It has no logic of its own.
 */
package com.tordero.note;

import com.tordero.note.fragment.DarenIndexInfoAdapter;
import com.tordero.shop.common.util.WaterMaskHelper;

import java.io.File;
import java.util.List;

final class ImageWaterMaskCompleteCallback implements WaterMaskHelper.OnCompleteCallback {
    private final ImageDownloadListener listener;
    private final File file;
    private final int index;
    private final String text;
    private final int userType;
    private final List images;
    /**
     * images, text, userType and callback are not used here, but they must reach downImage
     * unchanged so that later images in the chain use the same values.
     */
    private final DarenIndexInfoAdapter.OnCompleteCallback callback;

    private ImageWaterMaskCompleteCallback(ImageDownloadListener listener,
                                           File file, int index, String text, int userType, List images,
                                           DarenIndexInfoAdapter.OnCompleteCallback callback) {
        this.listener = listener;
        this.file = file;
        this.index = index;
        this.text = text;
        this.userType = userType;
        this.images = images;
        this.callback = callback;
    }

    public static WaterMaskHelper.OnCompleteCallback create(ImageDownloadListener listener,
                                                            File file, int index, String text, int userType, List images,
                                                            DarenIndexInfoAdapter.OnCompleteCallback callback) {
        return new ImageWaterMaskCompleteCallback(listener, file, index, text, userType, images, callback);
    }

    @Override
    public void onComplete(String path) {
        // path is either the watermarked file's location or null, and handleMaskedImage chooses
        // which file to keep based on it.
        ImageDownloadListener.handleMaskedImage(listener, file, index, text, userType, images, callback, path);
    }
}
