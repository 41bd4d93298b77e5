/*
 * Holds the server's reply to an upload; code 1 is the only value treated as success.
 */
package com.tordero.analytics.entities;

public class EventResp {
    public int code;
    public String message;

    @Override
    public String toString() {
        return "EventResp{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
