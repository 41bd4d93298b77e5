/*
 * An event telling the host of one Weex instance to show or hide its title bar.
 */
package com.tordero.weex.event;

public class ShowTitleBarEvent extends WeexBaseEvent {

    public boolean visible;

    public ShowTitleBarEvent(String instanceId, boolean visible) {
        super(instanceId);
        this.visible = visible;
    }
}
