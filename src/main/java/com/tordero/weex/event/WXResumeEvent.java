/*
 * Event carrying the id of a parent instance, stored unchanged by the constructor.
 */
package com.tordero.weex.event;

public class WXResumeEvent {

    /**
     * 父实例ID
     */
    public String parentInstanceId;

    public WXResumeEvent(String parentInstanceId) {
        this.parentInstanceId = parentInstanceId;
    }
}
