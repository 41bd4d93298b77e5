/*
 * Event for one instance that carries a request URL, a data string, a callback for the result and
 * an optional config map.
 */
package com.tordero.weex.event;

import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

public class UploadImageEvent extends WeexBaseEvent {

    public String requestUrl;
    public String data;
    public JSCallback callback;
    public Map<String, Object> config;

    /**
     * Without a config argument the config field stays null, so readers must check it before use.
     */
    public UploadImageEvent(String instanceId, String requestUrl, String data, JSCallback callback) {
        super(instanceId);
        this.requestUrl = requestUrl;
        this.data = data;
        this.callback = callback;
    }

    /**
     * Same as the four-argument constructor, but also stores the config map reference exactly as
     * passed.
     */
    public UploadImageEvent(String instanceId, String requestUrl, String data, JSCallback callback, Map<String, Object> config) {
        super(instanceId);
        this.requestUrl = requestUrl;
        this.data = data;
        this.callback = callback;
        this.config = config;
    }
}
