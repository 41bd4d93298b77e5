/*
 * Event carrying one type string, which the constructor stores unchecked.
 */
package com.tordero.weex.event;

public class HiddenInputEvent {
    public String type;

    public HiddenInputEvent(String type) {
        this.type = type;
    }
}
