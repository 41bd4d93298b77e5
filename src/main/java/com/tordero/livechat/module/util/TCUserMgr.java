/*
 * Holds the current user's id, name, avatar, app id and signature in one lazily created singleton
 * and uses them to log in to the live room. init must be given a Context first, because loginMLVB
 * does nothing while the context is null. login copies its arguments into the singleton, reads the
 * signature from local storage and hands everything to loginMLVB. If that live-room login fails,
 * its callback can start loginMLVB again.
 */
package com.tordero.livechat.module.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.livechat.liveroom.IMLVBLiveRoomListener;
import com.tordero.livechat.liveroom.MLVBLiveRoom;
import com.tordero.livechat.liveroom.roomutil.commondef.LoginInfo;

/**
 *
 *  Model类：存储用户相关信息
 *
 */
public class TCUserMgr {

    public static final String IM_USER_SIGN = "im_user_sign_";

    private String mUserId;             //用户id
    private int mSdkAppID;           //应用ID
    private String mUserSig;            //用户签名
    private String mUserName = "";
    private String mUserAvatar = "";

    private static final String TAG = "TCHTTPMgr";
    private Context mContext;

    /**
     * Starts every field empty except the app id, which login sets again to the same constant.
     */
    private TCUserMgr() {
        mUserId = "";
        mSdkAppID = 1400220467;
        mUserSig = "";
        mUserName = "";
        mUserAvatar = "";
    }


    /**
     * 获取单例
     */
    public static TCUserMgr getInstance() {
        return TCUserMgr.TCUserMgrHolder.instance;
    }
    /**
     * Stores the context on the singleton whatever instance it is called on. Without it, loginMLVB
     * does nothing.
     */
    public void init(Context context){
        getInstance().mContext = context;
    }

    /**
     * 持有单例对象
     */
    private static class TCUserMgrHolder {
        private static TCUserMgr instance = new TCUserMgr();
    }


    /**
     * 登录：读取本地保存的签名，存在时登录直播房间
     */
    public static void login(String userId, String userName,String userAvatar) {
        String userSign = "";
        TCUserMgr.getInstance().mUserId = userId;
        TCUserMgr.getInstance().mUserName = userName;
        TCUserMgr.getInstance().mUserAvatar = userAvatar;
        TCUserMgr.getInstance().mSdkAppID = 1400220467;



        // The signature is looked up per user in the "user" store, for example under key
        // "im_user_sign_42" for user 42, and is empty when nothing was saved.
        userSign = SHStorageManager.get("user", IM_USER_SIGN + userId, "");

        TCUserMgr.getInstance().mUserSig = userSign;

        // With no saved signature the fields are still updated, but no live-room login is
        // attempted.
        if (!TextUtils.isEmpty(userSign))
            loginMLVB(userId, userName, userAvatar, userSign, TCUserMgr.getInstance().mSdkAppID);


    }

    /**
     * Builds the login info from its arguments rather than from the fields, so the retry in
     * onError can pass a newer signature.
     */
    private static void loginMLVB(final String userId, final String userName, final String userAvatar, final String userSign, int sdkAppID) {
        if (TCUserMgr.getInstance().mContext != null) {
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.sdkAppID = sdkAppID;
            loginInfo.userID = userId;
            loginInfo.userSig = userSign;
            loginInfo.userName = userName;
            loginInfo.userAvatar = userAvatar;

            MLVBLiveRoom liveRoom = MLVBLiveRoom.sharedInstance(getInstance().mContext);
            liveRoom.login(loginInfo, new IMLVBLiveRoomListener.LoginCallback() {
                @Override
                public void onError(int errorCode, String errorInfo) {
                    // A failure starts another full login only when a different signature has been
                    // saved since, using the app id that is current at that moment.
                    Log.i(TAG, "onError: errorCode = " + errorCode + " info = " + errorInfo);
                    // 登录失败时重试
                    String storedSign = SHStorageManager.get("user", IM_USER_SIGN + userId, "");
                    if (!TextUtils.isEmpty(storedSign) && !storedSign.equals(userSign))
                        loginMLVB(userId, userName, userAvatar, storedSign, TCUserMgr.getInstance().mSdkAppID);
                }
                @Override
                public void onSuccess() {
                    Log.i(TAG, "onSuccess: ");
                }
            });
        }
    }
}
