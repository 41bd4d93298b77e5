/*
 * Serializable options-and-result object passed between photo screens as an intent extra. By
 * default the camera is shown and up to nine images may be picked. setImage_list copies the given
 * list into a new ArrayList and turns null into an empty list, so the stored list is never null.
 */
package com.tordero.shop.module.photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图的参数与结果：单选、是否可拍照、是否裁剪、最多张数、模式（1 图片和视频，0 只有图片），
 * 返回时 image_list 为选中的文件路径，video 表示选中的是视频。
 */
public class CameraSdkParameterInfo implements Serializable {

    private boolean single_mode;
    private boolean show_camera = true;
    private boolean croper_image;
    private int max_image = 9;
    private int mode;
    private boolean video;
    private ArrayList<String> image_list = new ArrayList<>();

    public boolean isSingle_mode() {
        return single_mode;
    }

    public void setSingle_mode(boolean single_mode) {
        this.single_mode = single_mode;
    }

    public boolean isShow_camera() {
        return show_camera;
    }

    public void setShow_camera(boolean show_camera) {
        this.show_camera = show_camera;
    }

    public boolean isCroper_image() {
        return croper_image;
    }

    public void setCroper_image(boolean croper_image) {
        this.croper_image = croper_image;
    }

    public int getMax_image() {
        // single_mode overrides the stored limit: with single_mode true and max_image 9, this
        // returns 1.
        return single_mode ? 1 : max_image;
    }

    public void setMax_image(int max_image) {
        this.max_image = max_image;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    /**
     * Returns the stored list itself, so changes made by a caller alter this object.
     */
    public List<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list == null ? new ArrayList<String>() : new ArrayList<>(image_list);
    }
}
