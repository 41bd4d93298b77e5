/*
 * Stand-in for the Umeng push SDK, which needs Umeng's push servers: no server pushes here. The
 * agent registers with a device token made on this device and kept, and receive() takes a message
 * as the push channel would hand it over (from PushReceiver, a broadcast the run command sends).
 * A notification it shows carries the message; its tap comes back to PushReceiver, which calls the
 * app's click handler.
 */
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private int notificationId;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        if (callback != null) {
            callback.onSuccess(token);
        }
    }

    public void onAppStart() {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    /**
     * A message arrives from the push channel (its JSON text).
     */
    public void receive(String json) throws JSONException {
        messageHandler.handleMessage(context, new UMessage(new JSONObject(json)));
    }

    void notify(UMessage msg, Notification notification) {
        if (notification == null) {
            return;
        }
        notificationId++;
        Intent click = new Intent(context, PushReceiver.class).setAction(PushReceiver.ACTION_CLICK)
                .putExtra(PushReceiver.EXTRA_MESSAGE, msg.getRaw().toString());
        notification.contentIntent = PendingIntent.getBroadcast(context, notificationId, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify("umeng", notificationId, notification);
    }

    void click(UMessage msg) {
        clickHandler.handleMessage(context, msg);
    }
}
