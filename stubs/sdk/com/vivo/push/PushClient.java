/*
 * Stand-in for the vivo push SDK, which no registry serves and whose push service is vivo's:
 * turning push on succeeds and gives this device a registration id, made here and kept.
 */
package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushClient {

    private static PushClient instance;
    private final SharedPreferences prefs;

    private PushClient(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (getRegId() == null) {
            prefs.edit().putString("regId", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        if (listener != null) {
            listener.onStateChanged(0);
        }
    }

    public String getRegId() {
        return prefs.getString("regId", null);
    }
}
