/*
 * Immutable-by-convention carrier of a scroll position and the instance id it belongs to.
 */
package com.tordero.shop.common.weex;

public class WXScrollEvent {

    public int x;
    public int y;
    public String parentInstanceId;

    public WXScrollEvent(int x, int y, String parentInstanceId) {
        this.x = x;
        this.y = y;
        this.parentInstanceId = parentInstanceId;
    }
}
