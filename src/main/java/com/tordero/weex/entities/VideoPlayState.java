/*
 * One integer status field that is zero until assigned.
 */
package com.tordero.weex.entities;

/**
 * Video组件的播放状态值
 */
public class VideoPlayState {

    public int status;
}
