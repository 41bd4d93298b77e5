/*
 * Wraps the Umeng push SDK. init configures the SDK and registers the device, logging the device
 * token only when debug is true. The other methods forward the app-start call and the click and
 * custom-message handlers to the PushAgent. Each method fetches the agent through
 * PushAgent.getInstance(context) instead of keeping one.
 */
package com.tordero.android.push;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;

public class SHPushManager {

    public static void init(Context context, String channel, boolean debug) {

        UMConfigure.init(context, "YOUR_UMENG_APP_KEY"
                , "drdumengpush", UMConfigure.DEVICE_TYPE_PHONE
                , "YOUR_UMENG_PUSH_SECRET");

        PushAgent mPushAgent = PushAgent.getInstance(context);

        // Registration runs asynchronously. A failure is ignored, and success only logs the token.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                if (debug) {
                    Log.e(SHPushManager.class.getSimpleName(), "deviceToken:" + deviceToken);
                }
            }

            @Override
            public void onFailure(String s, String s1) {
            }
        });
    }

    public static void appStart(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.onAppStart();
    }

    public static void setListener(Context context, UmengNotificationClickHandler listener) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Sets the handler that receives notification clicks.
        mPushAgent.setNotificationClickHandler(listener);
    }

    public static void setCustomMessageListener(Context context, UmengMessageHandler handler) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Sets the handler that receives custom (non-notification) messages.
        mPushAgent.setMessageHandler(handler);
    }
}
