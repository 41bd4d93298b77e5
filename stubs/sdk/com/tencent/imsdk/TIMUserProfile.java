/*
 * Stand-in for the Tencent IM SDK (see TIMServer).
 * A user's profile.
 */
package com.tencent.imsdk;

/**
 * Holds only an identifier, nickname and face URL, set once at construction.
 */
public class TIMUserProfile {

    private final String identifier;
    private final String nickName;
    private final String faceUrl;

    TIMUserProfile(String identifier, String nickName, String faceUrl) {
        this.identifier = identifier;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
