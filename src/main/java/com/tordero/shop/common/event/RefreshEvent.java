/*
 * Event naming a page and an integer action, both set in the constructor.
 */
package com.tordero.shop.common.event;

public class RefreshEvent {
    public String page;
    public int action;

    public RefreshEvent(String page, int action) {
        this.page = page;
        this.action = action;
    }
}
