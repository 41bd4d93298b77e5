package com.tordero.livechat.liveroom;

import com.tordero.livechat.liveroom.roomutil.commondef.AudienceInfo;

import java.util.ArrayList;

/**
 * Answers of the live-room layer: the messages said in the room entered, and each call's callback.
 */
public interface IMLVBLiveRoomListener {

    /**
     * A viewer's chat line.
     */
    void onRecvRoomTextMsg(String roomID, String userID, String userName, String userAvatar, String message);

    /**
     * A command a member sent to the room (enter, leave, follow, red envelope and so on).
     */
    void onRecvRoomCustomMsg(String roomID, String userID, String userName, String userAvatar, String cmd, String message);

    interface LoginCallback {
        void onError(int errorCode, String errorMessage);

        void onSuccess();
    }

    interface EnterRoomCallback {
        void onError(int errorCode, String errorMessage);

        void onSuccess();
    }

    interface GetAudienceListCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(ArrayList<AudienceInfo> audienceInfoList);
    }
}
