/*
 * Stand-in for Tencent TUIKit, which no registry serves: the chat UI kit over the IM SDK (here the
 * IM stand-in, com.tencent.imsdk.TIMServer). It logs the user in to the IM client and gives a
 * plain chat view (ChatLayout) over a conversation.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class TUIKit {

    private static Context appContext;
    private static final TUIKitConfigs configs = new TUIKitConfigs();

    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        appContext = context.getApplicationContext();
    }

    public static TUIKitConfigs getConfigs() {
        return configs;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void login(String userId, String userSig, final IUIKitCallBack callBack) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callBack.onSuccess(null);
            }
        });
    }
}
