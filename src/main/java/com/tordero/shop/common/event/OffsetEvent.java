/*
 * Event carrying a page name, an integer action code and a float offset.
 */
package com.tordero.shop.common.event;

public class OffsetEvent {
    public String page;
    public int action;
    public float offset;

    public OffsetEvent(String page, int action, float offset) {
        this.page = page;
        this.action = action;
        this.offset = offset;
    }
}
