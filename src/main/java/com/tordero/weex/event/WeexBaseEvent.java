/*
 * Base for events tied to one instance, holding that instance's id string.
 */
package com.tordero.weex.event;

public class WeexBaseEvent {

    public String instanceId;

    public WeexBaseEvent(String instanceId) {
        this.instanceId = instanceId;
    }
}
