/*
 * Stand-in for Tencent XG push (see XGPushManager): the push channel's end on the device; each
 * ACTION_MESSAGE broadcast is shown as a notification.
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class XGPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (XGPushManager.ACTION_MESSAGE.equals(intent.getAction())) {
            XGPushManager.show(context, intent);
        }
    }
}
