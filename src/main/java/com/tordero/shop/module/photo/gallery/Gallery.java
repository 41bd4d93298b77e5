/*
 * Static holder for one process-wide GalleryService, which the picker screens call to load images,
 * find the preview container and deliver the selection. Nothing sets a default, so
 * getGalleryService returns null until setGalleryService has run.
 */
package com.tordero.shop.module.photo.gallery;

import android.content.Context;
import android.widget.ImageView;

import com.tordero.shop.module.photo.gallery.model.GalleryImageInfo;

import java.util.List;

/**
 * 相册与使用它的页面之间的约定：怎样显示图片、预览放在哪里、选好之后交给谁。
 */
public class Gallery {

    public interface GalleryService {
        int getPreviewContainerId();

        void loadImg(Context context, String path, int width, int height, ImageView iv);

        void onSuccess(List<GalleryImageInfo> list);
    }

    private static GalleryService galleryService;

    public static void setGalleryService(GalleryService service) {
        galleryService = service;
    }

    public static GalleryService getGalleryService() {
        return galleryService;
    }
}
