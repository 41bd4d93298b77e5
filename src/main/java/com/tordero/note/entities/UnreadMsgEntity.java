/*
 * Plain holder for a user's unread message count and avatar.
 */
package com.tordero.note.entities;

public class UnreadMsgEntity {
    public int userId;
    public int unreadCount;
    public String headImage; // 头像
}
