/*
 * Event for one instance carrying title text and background colors as strings. The instance id is
 * stored by the base class.
 */
package com.tordero.weex.event;

public class TitleColorEvent extends WeexBaseEvent {

    public String textColor;
    public String backgroundColor;

    public TitleColorEvent(String instanceId, String textColor, String backgroundColor) {
        super(instanceId);
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }
}
