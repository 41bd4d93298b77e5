/*
 * Plain holder of an uploaded picture's url and its integer width and height, each with a getter
 * and setter. Nothing here checks or derives these values.
 */
package com.tordero.shop.module.market.im.bean;

/**
 * 上传后的图片：地址和宽高。
 */
public class ImageBean {

    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
