/*
 * Envelope that SHEventBus posts through RxBus; subscribers match on module and key and cast value
 * to their own type.
 */
package com.tordero.android.bus.event;

public class CommonEvent {
    public String module;
    public String key;
    public Object value;

    public CommonEvent(String module, String key, Object value) {
        this.module = module;
        this.key = key;
        this.value = value;
    }
}
