/*
 * Holds one viewer's id, display name and avatar image address, as parsed from the list of a
 * recorded live's viewers; each field has a plain getter and setter.
 */
package com.tordero.livechat.module.entities;

/**
 * A viewer of a recorded live.
 */
public class UserBean {
    private String userId;
    private String userName;
    private String headImage;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }
}
