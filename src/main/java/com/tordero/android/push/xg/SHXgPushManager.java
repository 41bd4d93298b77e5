/*
 * Wraps Tencent XG push. initConfig sets the account prefix and the SDK debug flag. registerPush
 * registers the device and, when given an account, binds it as prefix plus account. The unregister
 * methods undo the device or account registration. Every operation callback only logs.
 * XgMsgDispatchActivity reads sSHPushService to hand on the content of clicked notifications.
 */
package com.tordero.android.push.xg;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tordero.android.utils.LogUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

/**
 * xg push manager
 *
 */
public class SHXgPushManager {

    /**
     * Holds the default prefix, which only an initConfig call that passes its checks replaces.
     */
    private static String ACCOUNT_PREFIX = "drd-";

    public static SHPushService sSHPushService;

    public static boolean sIsHomePageAlive = false;

    public SHXgPushManager() {

    }

    public static void initPushService(SHPushService pushService) {
        sSHPushService = pushService;
    }

    /**
     * accessId must parse to a non-zero long and prefix must be non-null; otherwise the method
     * returns and leaves the prefix and debug flag unchanged. For example, "abc" fails to parse,
     * aid stays 0, and nothing is configured. accessKey is not read.
     */
    public static void initConfig(final Context context, String prefix, boolean debug, String accessId, String accessKey) {
        long aid = 0;
        try {
            aid = Long.parseLong(accessId);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        if (aid == 0 || prefix == null) {
            return;
        }
        ACCOUNT_PREFIX = prefix;
        XGPushConfig.enableDebug(context, debug);
    }

    public static void registerPush(final Context context, String account) {
        XGIOperateCallback callback = new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                logDebugMsg("registerPush 成功，设备token为： " + data);
                logDebugMsg("token is => " + SHXgPushManager.getToken(context));
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                logDebugMsg("registerPush 失败，错误码：" + errCode + ",错误信息：" + msg);
                LogUtils.e("registerPush 失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        };
        // With the default prefix, account "42" is bound as "drd-42". A null account registers the
        // device only.
        if (account != null) {
            logDebugMsg("开始注册 account = " + account);
            XGPushManager.registerPush(context, callback);
            XGPushManager.bindAccount(context, ACCOUNT_PREFIX + account);
        } else {
            XGPushManager.registerPush(context, callback);
        }
    }

    public static String getToken(Context context) {
        return XGPushConfig.getToken(context);
    }

    public static void unRegisterPush(Context context) {
        XGPushManager.unregisterPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                logDebugMsg("unRegisterPush 成功，设备token为： " + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                logDebugMsg("unRegisterPush 失败，错误码：" + errCode + ",错误信息：" + msg);
                LogUtils.e("unRegisterPush 失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }

    public static void unRegisterAccount(Context context) {

        // Registers again with the account "*" in place of a real account.
        XGPushManager.registerPush(context, "*",
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        logDebugMsg("unRegisterAccount 成功，设备token为： " + data);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        logDebugMsg("unRegisterAccount 失败，错误码：" + errCode + ",错误信息：" + msg);
                        LogUtils.e("unRegisterAccount 失败，错误码：" + errCode + ",错误信息：" + msg);
                    }
                });
    }

    /**
     * Gated on the SDK's static XGPushConfig.enableDebug field, not on any flag of this class.
     */
    public static void logDebugMsg(String msg) {
        if (XGPushConfig.enableDebug) {
            Log.e(SHXgPushManager.class.getSimpleName(), msg);
        }
    }

    /**
     * Host hook that receives a clicked notification's custom content together with the activity
     * that received it.
     */
    public interface SHPushService {
        void dispatchXgMsg(Activity activity, String customContent);
    }

}
