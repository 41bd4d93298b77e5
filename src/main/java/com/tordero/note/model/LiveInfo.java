/*
 * A plain data holder for a live in progress, with a getter and a setter for each field and no
 * logic of its own.
 */
package com.tordero.note.model;

/**
 * 正在直播的一场：笔记 id、主播头像和名字。
 */
public class LiveInfo {

    /**
     * The note id is an int here, while LiveCard keeps it as a String.
     */
    private int noteId;
    private String headImage;
    private String userName;

    public int getNoteId() {
        return noteId;
    }

    public void setNoteId(int noteId) {
        this.noteId = noteId;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
