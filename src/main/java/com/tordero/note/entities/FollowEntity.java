/*
 * Plain holder for a user's profile basics and follow state, without logic.
 */
package com.tordero.note.entities;

public class FollowEntity {
    public int userId;
    public String userName;
    public String headImage;
    public int userType;
    public int followStatus;
    public int position;
}
