/*
 * Event carrying only a callback for returning a result to script.
 */
package com.tordero.weex.event;

import com.taobao.weex.bridge.JSCallback;

public class IMMsgEvent {

    public JSCallback jsCallback;

    public IMMsgEvent(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
    }
}
