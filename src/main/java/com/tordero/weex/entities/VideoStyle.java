/*
 * Width and height are kept as strings rather than numbers, and both are null by default.
 */
package com.tordero.weex.entities;

/**
 * 视频的宽高实体
 */
public class VideoStyle {

    public String width;
    public String height;
}
