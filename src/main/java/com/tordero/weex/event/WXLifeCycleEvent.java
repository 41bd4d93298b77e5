/*
 * Event whose only payload is a callback, stored unchanged by the constructor.
 */
package com.tordero.weex.event;

import com.taobao.weex.bridge.JSCallback;

public class WXLifeCycleEvent {

    public JSCallback jsCallback;

    public WXLifeCycleEvent(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
    }
}
