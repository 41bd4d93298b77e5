package com.tordero.image.base;

/**
 * Contract for a circular image view whose border width (pixels) and color can be set.
 */
public interface ISHCircleImageView {
    /**
     * 设置带宽
     * @param borderWidthInPixels 带宽 单位px
     */
    void setBorderWidth(int borderWidthInPixels);

    /**
     * 设置颜色
     * @param color
     */
    void setBorderColor(int color);

}
