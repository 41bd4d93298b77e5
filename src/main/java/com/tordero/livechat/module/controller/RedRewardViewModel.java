/*
 * Holds a pending red reward's sender, count and priority; the comparator reads only priority.
 */
package com.tordero.livechat.module.controller;

/**
 * A red reward waiting for a slider: who sent it, how many, and its priority (higher first).
 */
public class RedRewardViewModel {
    private int userId;
    private String senderName;
    private String senderAvatar;
    private int count;
    /**
     * Package-private with no getter, so the comparator in this package reads it directly; a
     * larger value sorts first.
     */
    int priority;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
