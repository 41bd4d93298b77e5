package com.tordero.image.base;

/**
 * 图片加载接口
 *
 */

public interface ISHImageLoadListener {
    /**
     * 图片加载成功回调
     * @param url
     * @param width
     * @param height
     */
    void onSuccess(String url,int width,int height);

    /**
     * 图片加载失败回调
     * @param url
     * @param throwable
     */
    void onFailure(String url, Throwable throwable);
}
