/*
 * Event carrying an icon string, a text and a hide flag, all set by the constructor.
 */
package com.tordero.shop.module.detail.event;

public class BottomEvent {
    public String icon, text;
    public boolean hide;

    public BottomEvent(String icon, String text, boolean hide) {
        this.icon = icon;
        this.text = text;
        this.hide = hide;
    }
}
