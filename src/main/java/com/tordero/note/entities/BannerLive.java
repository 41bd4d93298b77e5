/*
 * A LiveCard that also carries a start time and a flag marking the entry as a placeholder.
 */
package com.tordero.note.entities;

/**
 * 直播页轮播和特卖预告里的一场直播（liveStatus 1 直播中，3 结束，4 预告）。
 */
public class BannerLive extends LiveCard {

    /**
     * A boxed Long, so it stays null when no start time was set.
     */
    private Long startTime;
    /**
     * False unless set.
     */
    private boolean placeHolder;

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public boolean isPlaceHolder() {
        return placeHolder;
    }

    public void setPlaceHolder(boolean placeHolder) {
        this.placeHolder = placeHolder;
    }
}
