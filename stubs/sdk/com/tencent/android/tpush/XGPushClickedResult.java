/*
 * Stand-in for Tencent XG push (see XGPushManager): a tapped notification's message.
 */
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult extends XGPushTextMessage {

    XGPushClickedResult(Intent intent) {
        super(intent);
    }
}
