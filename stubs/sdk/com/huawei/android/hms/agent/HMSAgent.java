/*
 * Stand-in for the Huawei HMS Agent (Huawei push), which no registry serves and whose push
 * service is Huawei's: connecting and asking for the token both succeed. The real service then
 * hands the token to a receiver of the app's; this app registers none, so nothing follows.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) {
            handler.onConnect(0);
        }
    }

    public static final class Push {

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(0);
            }
        }
    }
}
