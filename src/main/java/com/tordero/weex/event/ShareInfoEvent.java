/*
 * An event that carries a ShareInfo payload alongside the event name passed to WeexBaseEvent.
 */
package com.tordero.weex.event;

import com.tordero.weex.entities.ShareInfo;

public class ShareInfoEvent extends WeexBaseEvent {
    public ShareInfo shareInfo;

    public ShareInfoEvent(String event, ShareInfo Info) {
        super(event);
        shareInfo = Info;
    }
}
