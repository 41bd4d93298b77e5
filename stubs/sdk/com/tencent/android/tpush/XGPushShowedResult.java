/*
 * Stand-in for Tencent XG push (see XGPushManager): a message shown as a notification.
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult extends XGPushTextMessage {

    XGPushShowedResult(Intent intent) {
        super(intent);
    }
}
