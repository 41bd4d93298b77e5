/*
 * Stand-in for Tencent XG push, which no registry serves and whose push servers can't be had:
 * registration keeps a token made on this device (and the bound account) and reports it to the
 * app's XGPushBaseReceiver. A message arrives as the push channel would hand it over: a broadcast
 * with action ACTION_MESSAGE (extras xg_title, xg_content, xg_custom_content, xg_activity) that the
 * run command sends to XGPushMessageReceiver. It is shown as a notification; its tap opens the
 * message's activity, where onActivityStarted returns what was tapped.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

public class XGPushManager {

    public static final String ACTION_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    static final String EXTRA_ACTIVITY = "xg_activity";
    private static final String EXTRA_CLICKED = "xg_clicked";
    private static int notificationId;

    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("token", token).putString("account", "*".equals(account) ? null : account).apply();
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
        feedback(context, new Intent().putExtra("type", XGPushBaseReceiver.TYPE_REGISTER)
                .putExtra("token", token).putExtra("account", account));
    }

    public static void bindAccount(Context context, String account) {
        context.getSharedPreferences("xg_push", Context.MODE_PRIVATE).edit().putString("account", account).apply();
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        context.getSharedPreferences("xg_push", Context.MODE_PRIVATE).edit().clear().apply();
        if (callback != null) {
            callback.onSuccess(token, 0);
        }
        feedback(context, new Intent().putExtra("type", XGPushBaseReceiver.TYPE_UNREGISTER));
    }

    /**
     * The tapped notification that started this activity, or null.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.getBooleanExtra(EXTRA_CLICKED, false)) {
            return null;
        }
        intent.removeExtra(EXTRA_CLICKED);
        feedback(activity, new Intent(intent).putExtra("type", XGPushBaseReceiver.TYPE_CLICKED));
        return new XGPushClickedResult(intent);
    }

    /**
     * A message from the push channel: shown as a notification that opens its activity.
     */
    static void show(Context context, Intent message) {
        String activity = message.getStringExtra(EXTRA_ACTIVITY);
        Intent open = activity != null ? new Intent().setClassName(context, activity)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open == null) {
            return;
        }
        open.putExtras(message).putExtra(EXTRA_CLICKED, true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("xg_push", "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "xg_push");
        } else {
            builder = new Notification.Builder(context);
        }
        notificationId++;
        manager.notify("xg", notificationId, builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.getStringExtra(XGPushTextMessage.EXTRA_TITLE))
                .setContentText(message.getStringExtra(XGPushTextMessage.EXTRA_CONTENT))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, notificationId, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
        feedback(context, new Intent(message).putExtra("type", XGPushBaseReceiver.TYPE_SHOWED));
    }

    private static void feedback(Context context, Intent intent) {
        context.sendBroadcast(intent.setAction(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName()));
    }
}
