/*
 * Event object with one public int, set only by its constructor.
 */
package com.tordero.shop.module.detail.event;

/**
 * 详情页切换到第 index 页。
 */
public class DetailIndexEvent {
    public int index;

    public DetailIndexEvent(int index) {
        this.index = index;
    }
}
