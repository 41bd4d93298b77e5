/*
 * RxBus message saying whether the intro request succeeded or failed.
 */
package com.tordero.shop.module.detail.graphic.event;

public class DetailResponseEvent {
    public boolean responseSuccess;

    public DetailResponseEvent(boolean responseSuccess) {
        this.responseSuccess = responseSuccess;
    }
}
