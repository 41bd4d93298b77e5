/*
 * Reads the custom content of a clicked XG notification, passes it to
 * SHXgPushManager.sSHPushService when one is set, and closes itself in the same onCreate.
 */
package com.tordero.android.push.xg;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tordero.android.utils.LogUtils;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

public class XgMsgDispatchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        // not started from a notification click: no result
        String customContent = click != null ? click.getCustomContent() : null;
        // Empty content is only logged. Content that arrives while no service is set is dropped
        // without a log.
        if (!TextUtils.isEmpty(customContent)) {
            if (SHXgPushManager.sSHPushService != null) {
                SHXgPushManager.sSHPushService.dispatchXgMsg(XgMsgDispatchActivity.this, customContent);
            }
        } else {
            LogUtils.e("xgpush customContent is empty " + customContent);
        }

        // Finishing in onCreate means the activity never shows content. Zero transition animations
        // hide its closing.
        finish();
        overridePendingTransition(0, 0);
    }
}
