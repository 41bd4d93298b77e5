package com.tordero.livechat.module.controller;

/**
 * A big gift animation waiting to play: its gift type and its priority (higher first).
 */
public class RomanticViewModel {
    private int type;
    int priority;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
