/*
 * Immutable value pair set once in the constructor and read through two getters; nothing checks
 * the path or the duration.
 */
package com.tordero.shop.module.photo.gallery.model;

/**
 * 相册里的一张图片或一段视频（duration > 0，毫秒）。
 */
public class GalleryImageInfo {

    private final String path;
    private final long duration;

    public GalleryImageInfo(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
