/*
 * Plain holder for a user's identity, type and position tied to a note id.
 */
package com.tordero.note.entities;

public class LiveNoteEntity {
    public int userId;
    public int userType;
    public String headImage;
    public String userName;
    public int noteId;
    public int position;
}
