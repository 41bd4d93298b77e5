package com.tordero.livechat.module.entities;

/**
 * A chat message of a recorded live: who sent it (id and name), its kind (an IM element type)
 * and text, and the second of the live it was sent at.
 */
public class ReplayMessageItem {
    private String userId;
    private String nickName;
    private String msgType;
    private String msgContent;
    private int seconds;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
