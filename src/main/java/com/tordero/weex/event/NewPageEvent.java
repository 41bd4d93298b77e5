package com.tordero.weex.event;

import android.content.Intent;

/**
 * A page asks its host to open a native screen.
 */
public class NewPageEvent extends WeexBaseEvent {

    public Intent intent;

    public NewPageEvent(String instanceId, Intent intent) {
        super(instanceId);
        this.intent = intent;
    }
}
