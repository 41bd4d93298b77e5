/*
 * Declares the URL-compression callback that the app supplies and that the image view calls before
 * loading network URLs.
 */
package com.tordero.image.base;

/**
 * 图片视图：压缩地址由应用提供
 */
public interface ISHImageView {

    interface CompressCallback {
        /**
         * 按显示尺寸压缩的图片地址
         */
        String getCompressedUrl(String url, int width, int height, boolean png2jpg);

        String getCompressedUrl(String url, boolean png2jpg);
    }
}
