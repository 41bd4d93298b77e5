/*
 * Single-field holder carrying one image file value as a string.
 */
package com.tordero.weex.entities;

/**
 * 图片文件实体
 */
public class ImageFile {

    public String imageFile;
}
