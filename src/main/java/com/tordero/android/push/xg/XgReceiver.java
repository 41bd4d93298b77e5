/*
 * Receives XG SDK callbacks for registration, unregistration, tag changes, text messages,
 * notification clicks and notification displays. Each handler only writes a debug log through
 * SHXgPushManager.logDebugMsg and changes no state.
 */
package com.tordero.android.push.xg;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XgReceiver extends XGPushBaseReceiver {

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
        // The null check avoids calling toString on a missing result.
        if (xgPushRegisterResult != null) {
            SHXgPushManager.logDebugMsg("onRegisterResult = " + xgPushRegisterResult.toString());
        }
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        SHXgPushManager.logDebugMsg("onUnregisterResult = " + i);
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {
        SHXgPushManager.logDebugMsg("onSetTagResult = " + i + "  " + s);
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {
        SHXgPushManager.logDebugMsg("onDeleteTagResult = " + i + "  " + s);
    }


    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        if (xgPushTextMessage != null) {
            SHXgPushManager.logDebugMsg("onTextMessage = " + xgPushTextMessage.toString());
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        if (xgPushClickedResult != null) {
            SHXgPushManager.logDebugMsg("onNotifactionClickedResult = " + xgPushClickedResult.toString());
        }
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        if (xgPushShowedResult != null) {
            SHXgPushManager.logDebugMsg("onNotifationShowedResult = " + xgPushShowedResult.toString());
        }
    }
}
