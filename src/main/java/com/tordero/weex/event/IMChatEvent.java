/*
 * Event bundling what a chat request needs: the context, the accepter and shop ids, the chat type
 * and value, and a callback for replying to script. The constructor stores each argument unchanged
 * and does no null checks.
 */
package com.tordero.weex.event;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

public class IMChatEvent {
    public Context context;
    public String accepterId;
    public String shopId;
    public String chatType;
    public String chatValue;
    public JSCallback jsCallback;

    public IMChatEvent(Context context, String accepterId, String shopId, String chatType, String chatValue, JSCallback jsCallback) {
        this.context = context;
        this.accepterId = accepterId;
        this.shopId = shopId;
        this.chatType = chatType;
        this.chatValue = chatValue;
        this.jsCallback = jsCallback;
    }
}
