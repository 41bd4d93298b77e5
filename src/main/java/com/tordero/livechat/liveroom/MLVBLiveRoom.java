package com.tordero.livechat.liveroom;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tordero.livechat.liveroom.roomutil.commondef.LoginInfo;

/**
 * The live-room layer: one per app. Its rooms talk over the IM, so logging in is the IM login
 * with the user's signature.
 */
public class MLVBLiveRoom {

    private static MLVBLiveRoom instance;

    private MLVBLiveRoom() {
    }

    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (instance == null) {
            instance = new MLVBLiveRoom();
        }
        return instance;
    }

    public void login(final LoginInfo info, final IMLVBLiveRoomListener.LoginCallback callback) {
        TIMManager.getInstance().login(info.userID, info.userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }
}
