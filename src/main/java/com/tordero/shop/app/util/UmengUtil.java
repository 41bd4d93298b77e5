/*
 * Sets up analytics and push. init passes the app key and channel from the injection data, sets
 * debug mode and crash catching, and starts push. It then registers a click handler and a message
 * handler. Notification taps, whether from a custom action's url extra or the message url, end in
 * openUrlFromPush, which starts the main screen with the url as a redirect extra. Custom messages
 * tagged config feed their extras into ConfigManager, and on Android 8.0 and later notifications
 * are built on a channel this class creates.
 */
package com.tordero.shop.app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.TextUtils;

import com.tordero.android.push.SHPushManager;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHActivityType;
import com.tordero.shop.common.SHGlobal;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.config.ConfigManager;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UmengUtil {
    private static final String CUSTOM_MESSAGE_CONFIG = "config";

    public static void init(final Context context, String channel) {

        // InjectionManager falls back to built-in defaults if no injection data was set before
        // this call.
        AnalyticsConfig.setAppkey(context, InjectionManager.getInjectionData().getUmengKey());

        AnalyticsConfig.setChannel(channel);

        MobclickAgent.setDebugMode(InjectionManager.getInjectionData().isDebug());

        MobclickAgent.setCatchUncaughtExceptions(InjectionManager.getInjectionData().crashLog());
        // Both listeners below are registered only after push init, on the same context.
        SHPushManager.init(context, channel, InjectionManager.getInjectionData().isDebug());
        SHPushManager.setListener(context, new UmengNotificationClickHandler(){

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                super.dealWithCustomAction(context, msg);
                // A custom action without extras gets only the default handling; a missing url key
                // gives null, which openUrlFromPush ignores.
                if(msg.extra!=null) {
                    String url = msg.extra.get("url");
                    openUrlFromPush(url);
                }
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                openUrlFromPush(msg.url);
            }
        });

        SHPushManager.setCustomMessageListener(context, new UmengMessageHandler(){

            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                //云端控制
                if(CUSTOM_MESSAGE_CONFIG.equals(msg.custom) && msg.extra!=null) {
                    // Only messages whose custom text is exactly config and that carry extras
                    // reach here; this handler ignores any other custom message.
                    ConfigManager.putData(msg.extra);
                }
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                //通知栏样式自定义
                /*
                    Android 8.0以上版本适配：需要先创建通知渠道，再用该渠道id构建通知
                 */
                Notification notification ;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    if(nm!=null) {
                        // getNotificationChannel returns null until the channel exists, so it is
                        // created on the first message and reused afterwards.
                        NotificationChannel channel = nm.getNotificationChannel(CHANNEL_ID);
                        if (channel == null) {
                            channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, IMPORTANCE_HIGH);
                            nm.createNotificationChannel(channel);
                        }
                        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID);
                        // Both icons come from the injected launcher bitmap, title and text come
                        // from the message, and auto-cancel removes the notification when tapped.
                        notification = builder.setSmallIcon(Icon.createWithBitmap(InjectionManager.getInjectionData().getLauncherIcon()))
                                .setWhen(System.currentTimeMillis())
                                .setOngoing(false)
                                .setLargeIcon(InjectionManager.getInjectionData().getLauncherIcon())
                                .setContentTitle(msg.title)
                                .setContentText(msg.text)
                                .setAutoCancel(true)
                                .build();
                    }else {
                        // Without a notification service, the push library's default notification
                        // is used, as on older Android versions.
                        notification = super.getNotification(context, msg);
                    }
                } else {
                    notification = super.getNotification(context, msg);
                }
                return notification;
            }
        });
    }

    private static final String CHANNEL_ID = "drd_channel_id";
    private static final String CHANNEL_NAME = "达人店";
    /**
     * Used as the channel importance only when the channel is first created; Android does not let
     * an app change an existing channel's importance.
     */
    private static final int IMPORTANCE_HIGH = 4;

    private static void openUrlFromPush(String url){
        if(!TextUtils.isEmpty(url)){
            Intent intent = SHIntent.getIntent(SHActivityType.MAIN);
            intent.putExtra("redirect", url);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // Start failures are logged and swallowed, so a bad redirect does not escape the
                // push handler.
                SHGlobal.appContext.startActivity(intent);
            }catch (Exception e){
                LogUtils.e(e);
            }
        }
    }

}
