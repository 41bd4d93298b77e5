/*
 * Holds one room member's IM id, nickname and avatar URL, as filled in by the live room's audience
 * list.
 */
package com.tordero.livechat.liveroom.roomutil.commondef;

/**
 * A viewer in a live room.
 */
public class AudienceInfo {
    public String userID;
    public String userName;
    public String userAvatar;

    public AudienceInfo(String userID, String userName, String userAvatar) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
    }
}
