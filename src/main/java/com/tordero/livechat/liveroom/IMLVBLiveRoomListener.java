package com.tordero.livechat.liveroom;

/**
 * Answers of the live-room layer.
 */
public interface IMLVBLiveRoomListener {

    interface LoginCallback {
        void onError(int errorCode, String errorMessage);

        void onSuccess();
    }
}
