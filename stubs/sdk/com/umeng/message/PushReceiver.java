/*
 * Stand-in for the Umeng push SDK (see PushAgent): the push channel's end on the device. A
 * broadcast with action MESSAGE hands a message's JSON to PushAgent.receive, as the push service
 * would; a tap on a pushed notification comes back here with action CLICK.
 */
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.umeng.message.MESSAGE";
    public static final String ACTION_CLICK = "com.umeng.message.CLICK";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        String json = intent.getStringExtra(EXTRA_MESSAGE);
        if (json == null) {
            return;
        }
        try {
            if (ACTION_MESSAGE.equals(intent.getAction())) {
                PushAgent.getInstance(context).receive(json);
            } else if (ACTION_CLICK.equals(intent.getAction())) {
                PushAgent.getInstance(context).click(new UMessage(new JSONObject(json)));
            }
        } catch (JSONException e) {
            Log.e("umeng", "bad push message", e);
        }
    }
}
