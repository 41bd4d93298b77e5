/*
 * An event carrying, for one Weex instance, whether a loading indicator should show and with which
 * title.
 */
package com.tordero.weex.event;

public class LoadingEvent extends WeexBaseEvent {

    public boolean visible;
    public String title;

    public LoadingEvent(String instanceId, boolean visible, String title) {
        super(instanceId);
        this.visible = visible;
        this.title = title;
    }
}
