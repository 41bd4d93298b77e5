package com.tordero.shop.common.push;

import android.text.TextUtils;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.tordero.android.utils.LogUtils;

/**
 * Keeps the phone maker's push token until the IM is logged in, then hands it to the IM so that
 * offline messages arrive as system pushes.
 */
public class ThirdPushTokenMgr {

    private static final String TAG = "ThirdPushTokenMgr";
    /**
     * The IM console's certificate id for the maker's push; like the IM app id, none is set in
     * this build.
     */
    private static final long BUSSID = 0;
    private static final ThirdPushTokenMgr instance = new ThirdPushTokenMgr();

    private String thirdPushToken;
    private boolean isLogin;

    public static ThirdPushTokenMgr getInstance() {
        return instance;
    }

    public void setThirdPushToken(String token) {
        this.thirdPushToken = token;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setPushTokenToTIM() {
        if (!isLogin || TextUtils.isEmpty(thirdPushToken)) {
            return;
        }
        TIMManager.getInstance().setOfflinePushToken(new TIMOfflinePushToken(BUSSID, thirdPushToken), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtils.e(TAG, "setOfflinePushToken failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                LogUtils.d(TAG, "setOfflinePushToken ok");
            }
        });
    }
}
