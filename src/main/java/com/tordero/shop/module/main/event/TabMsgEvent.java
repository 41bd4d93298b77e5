package com.tordero.shop.module.main.event;

/**
 * Tab 角标：type 对应 Tab 的 normalBadge，count 为未读数。
 */
public class TabMsgEvent {
    public String type;
    public int count;

    public TabMsgEvent(String type, int count) {
        this.type = type;
        this.count = count;
    }
}
