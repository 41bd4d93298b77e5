/*
 * Event carrying a name and a parameter map; the constructor stores the map reference rather than
 * a copy.
 */
package com.tordero.shop.common.event;

import java.util.Map;

public class CommonEvent {
    public String eventName;
    public Map<String, Object> params;

    public CommonEvent(String eventName, Map<String, Object> params) {
        this.eventName = eventName;
        this.params = params;
    }
}
