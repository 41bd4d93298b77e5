/*
 * Carries an unread message count, fixed through the constructor.
 */
package com.tordero.shop.module.chat.event;

public class ChatNewMessageEvent {

    public int noReadCount;

    public ChatNewMessageEvent(int nor) {
        this.noReadCount = nor;
    }
}
