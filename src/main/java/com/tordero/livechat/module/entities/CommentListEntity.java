package com.tordero.livechat.module.entities;

/**
 * A line of a live room's chat: who wrote it and what, its kind, and the colour its name is
 * drawn in.
 */
public class CommentListEntity {
    public String userId;
    public String userName;
    public String content;
    public int type;
    private String colorString;

    public CommentListEntity(String userId, String userName, String content) {
        this.userId = userId;
        this.userName = userName;
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getColorString() {
        return colorString;
    }

    public void setColorString(String colorString) {
        this.colorString = colorString;
    }
}
