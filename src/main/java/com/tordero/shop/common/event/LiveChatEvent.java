/*
 * Event object holding a single string note identifier, set at construction.
 */
package com.tordero.shop.common.event;

public class LiveChatEvent {
    public String noteId;

    public LiveChatEvent(String noteId) {
        this.noteId = noteId;
    }
}
