/*
 * Describes one local image and defines its identity and its order. Two instances are equal when
 * their paths match, and two null paths also count as a match. Sorting puts newer dates first.
 */
package com.tordero.weex.entities;

import android.support.annotation.NonNull;

/**
 * 本地图片信息实体
 */
public class LocalImgInfo implements Comparable<LocalImgInfo> {

    public Integer id;
    public String path;
    public String name;
    public long date;
    public int width;
    public int height;


    public LocalImgInfo() {
    }

    /**
     * Copy constructor that copies each field, sharing the same Integer and String references.
     */
    public LocalImgInfo(LocalImgInfo info) {
        this.id = info.id;
        this.path = info.path;
        this.name = info.name;
        this.date = info.date;
        this.width = info.width;
        this.height = info.height;
    }

    @Override
    public int hashCode() {
        // A constant hash stays consistent with equals, which compares only path, but every
        // instance falls into the same hash bucket.
        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof LocalImgInfo && (this.path == null ? ((LocalImgInfo) obj).path == null : this.path.equals(((LocalImgInfo) obj).path)));
    }

    /**
     * 按日期从新到旧排序
     */
    @Override
    public int compareTo(@NonNull LocalImgInfo another) {
        // Example: if another.date is 200 and date is 100, this returns 1, so larger dates sort
        // first. Equal dates return 0 even when the paths differ.
        if (another.date > date) {
            return 1;
        } else if (another.date < date) {
            return -1;
        }
        return 0;
    }

    @Override
    public String toString() {
        return "LocalImgInfo{" +
                "path='" + path + '\'' +
                ", date='" + date + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
