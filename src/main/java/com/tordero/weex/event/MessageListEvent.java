/*
 * Event whose only payload is the callback through which a result is returned.
 */
package com.tordero.weex.event;

import com.taobao.weex.bridge.JSCallback;

public class MessageListEvent {

    public JSCallback jsCallback;

    public MessageListEvent(JSCallback jsCallback) {
        this.jsCallback = jsCallback;
    }
}
