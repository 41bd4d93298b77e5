/*
 * Holds a push stream address plus the note id and owner name for a live chat.
 */
package com.tordero.note.entities;

public class LiveChatEntity {
    public String pushLiveUrl;
    public String noteId;
    public String noteUserName;
}
