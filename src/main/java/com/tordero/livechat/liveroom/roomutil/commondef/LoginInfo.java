package com.tordero.livechat.liveroom.roomutil.commondef;

/**
 * Who logs in to the live rooms: the IM app id, the user and the user's IM signature.
 */
public class LoginInfo {
    public long sdkAppID;
    public String userID;
    public String userSig;
    public String userName;
    public String userAvatar;
}
