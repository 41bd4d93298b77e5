/*
 * Plain holder for a user's profile page: identity, counters, follow state, shop ids and unread
 * count.
 */
package com.tordero.note.entities;

public class PersonEntity {
    public String headImage;
    public String userName;
    public int userId;
    public String inviteCode;
    public int followNum;
    public int fansNum;
    public int likedNum;
    public int sharedNum;
    public int collectionNoteNum;
    public int publishNoteNum;
    public int followStatus;
    public boolean own;
    public int userType;
    public int position;
    public int shopId;
    public int currentShopId;
    public int unreadCount;
    public int collectedNum;
}
