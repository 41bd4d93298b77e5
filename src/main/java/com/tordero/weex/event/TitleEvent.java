/*
 * An event carrying the title one Weex instance asks its host to show.
 */
package com.tordero.weex.event;

public class TitleEvent extends WeexBaseEvent {

    public String title;

    public TitleEvent(String instanceId, String title) {
        super(instanceId);
        this.title = title;
    }
}
