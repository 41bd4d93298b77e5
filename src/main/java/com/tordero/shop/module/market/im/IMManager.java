/*
 * Connects the app's logged-in user to the Tencent IM SDK and links IM features to the rest of the
 * app through RxBus events. init stores the context and notification manager and listens for an
 * "im_login" event. login then signs in with a cached or newly requested user signature, and only
 * after a successful sign-in are the chat-page and conversation-list event handlers subscribed.
 * doForeground and doBackground set a shared foreground flag and remove or add one message
 * listener, so status-bar notifications and the launcher badge are produced only while the app is
 * in the background. All state lives in one lazily created instance reached through static
 * methods.
 */
package com.tordero.shop.module.market.im;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.event.CommonEvent;
import com.tordero.shop.common.push.ThirdPushTokenMgr;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.module.market.im.bean.ConversationBean;
import com.tordero.shop.module.market.im.bean.MessageListResult;
import com.tordero.shop.module.market.im.bean.UserSignResult;
import com.tordero.shop.module.market.im.request.UserSignRequest;
import com.tordero.shopandroid_market.R;
import com.tordero.weex.event.IMChatEvent;
import com.tordero.weex.event.MessageListEvent;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.imsdk.TIMBackgroundParam;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMOfflinePushListener;
import com.tencent.imsdk.TIMOfflinePushNotification;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import rx.Subscription;
import rx.functions.Action1;

public class IMManager {

    public static final String CHANNEL_ID = "im_channel_id";
    public static final String CHANNEL_NAME = "聊天通知";
    /**
     * Prefix of the storage key in the "user" group; the user id is appended, so the sign for user
     * 42 is stored as "im_user_sign_42".
     */
    public static final String IM_USER_SIGN = "im_user_sign_";
    private Context context;
    private NotificationManager notificationMgr;
    private TIMMessageListener messageListener;
    private Subscription openChatSub;
    private Subscription getConvSub;
    private String userId;
    /**
     * Counts sign-in attempts since the last login call; login resets it to 0 and each IMLogin
     * adds one, which caps automatic retries.
     */
    private int retryTimes;
    /**
     * Starts false, so a sign-in that completes before doForeground is ever called still registers
     * the message listener.
     */
    private boolean isForeground;

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * once and lazily, and class loading guards its creation across threads.
     */
    private static class SingletonHolder {
        final static IMManager instance = new IMManager();
    }

    public static IMManager getInstance() {
        return IMManager.SingletonHolder.instance;
    }

    /**
     * Must run before login and before any notification is built, because the static methods read
     * context, notificationMgr and messageListener from the single instance; getBuilder returns
     * null while notificationMgr is unset.
     */
    public void init(Context context) {
        Log.i("andkid", "start");
        getInstance().context = context;
        getInstance().notificationMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        getInstance().messageListener = new TIMMessageListenerImpl();

        // IM SDK app id
        TUIKit.init(context.getApplicationContext(), 0, TUIKit.getConfigs());

        // Any component can start the IM sign-in by posting a CommonEvent named "im_login"; the
        // current user id from UserDataManager is then used.
        RxBus.getDefault().subscribe(CommonEvent.class, new Action1<CommonEvent>() {
            @Override
            public void call(CommonEvent commonEvent) {
                if ("im_login".equals(commonEvent.eventName)) {
                    String userId = String.valueOf(UserDataManager.getUserId());
                    if (!TextUtils.isEmpty(userId)) {
                        login(userId);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });

    }

    /**
     * Records the user id for logout and resets the retry counter, then signs in directly with a
     * cached sign, or fetches one from the server when none is stored.
     */
    public static void login(final String userId) {
        getInstance().userId = userId;
        getInstance().retryTimes = 0;
        String sign = SHStorageManager.get("user", IM_USER_SIGN + userId, "");
        if (!TextUtils.isEmpty(sign)) {
            IMLogin(userId, sign);
        } else {
            requestSign(userId);
        }
    }

    /**
     * On a successful response with data, signs in first and then saves the sign to disk so later
     * logins skip this request; a response without data, or an error, ends the chain with no
     * sign-in.
     */
    private static void requestSign(final String userId) {
        UserSignRequest userSignRequest = new UserSignRequest();
        userSignRequest.setCallBack(new AbsRequestCallback<SHResponse<UserSignResult>>() {

            @Override
            public void onResponseSuccess(SHResponse<UserSignResult> stringSHResponse) {
                if (stringSHResponse.data != null) {
                    IMLogin(userId, stringSHResponse.data.getSign());
                    SHStorageManager.putToDisk("user", IM_USER_SIGN + userId, stringSHResponse.data.getSign());
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
            }
        });
        userSignRequest.start();
    }

    /**
     * Each call counts as one attempt; on failure, onError requests a new sign and tries again
     * while fewer than 3 attempts have been made. Trace: attempts 1 and 2 fail and retry, attempt
     * 3 fails, and 3 < 3 is false, so it stops.
     */
    private static void IMLogin(final String userId, final String sign) {
        getInstance().retryTimes++;
        TUIKit.login(userId, sign, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Handlers from an earlier sign-in are unsubscribed before new ones are made, so a
                // repeated login leaves one subscription per event type instead of opening a chat
                // page or answering a list request twice.
                if (getInstance().openChatSub != null) {
                    getInstance().openChatSub.unsubscribe();
                    getInstance().openChatSub = null;
                }
                getInstance().openChatSub = RxBus.getDefault().subscribe(IMChatEvent.class, new Action1<IMChatEvent>() {
                    @Override
                    public void call(IMChatEvent event) {
                        // A missing shop id, chat type or value falls back to 0; present values
                        // are parsed from strings with Integer.valueOf and Long.valueOf.
                        openChatPage(event.context, event.accepterId, event.shopId == null ? 0 : Integer.valueOf(event.shopId), event.chatType == null ? 0 : Integer.valueOf(event.chatType), event.chatValue == null ? 0L : Long.valueOf(event.chatValue));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

                if (getInstance().getConvSub != null) {
                    getInstance().getConvSub.unsubscribe();
                    getInstance().getConvSub = null;
                }
                getInstance().getConvSub = RxBus.getDefault().subscribe(MessageListEvent.class, new Action1<MessageListEvent>() {
                    @Override
                    public void call(MessageListEvent event) {
                        getConversationList(event.jsCallback);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

                // Turns on offline push in the SDK; the listener below only logs the content of
                // each offline notification.
                TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                settings.setEnabled(true);
                TIMManager.getInstance().setOfflinePushSettings(settings);
                TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                    @Override
                    public void handleNotification(TIMOfflinePushNotification timOfflinePushNotification) {
                        Log.i("andkid", "handleNotification: " + timOfflinePushNotification.getContent());
                    }
                });
                Log.i("andkid", "userid = " + userId);
                // Marks the push token manager as logged in before it hands the third-party push
                // token to the SDK.
                ThirdPushTokenMgr.getInstance().setIsLogin(true);
                ThirdPushTokenMgr.getInstance().setPushTokenToTIM();

                // Registers the listener only when the app is in the background; doForeground
                // removes it and doBackground adds it again.
                if (!getInstance().isForeground) {
                    TIMManager.getInstance().addMessageListener(getInstance().messageListener);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (getInstance().retryTimes < 3) {
                    requestSign(userId);
                }
            }
        });
    }

    /**
     * Removes the stored sign for the last user passed to login from both the memory cache and
     * disk, so the next login for that user requests a new sign from the server.
     */
    public static void logout() {
        SHStorageManager.removeFromCache("user", IM_USER_SIGN + getInstance().userId);
        SHStorageManager.removeFromDisk("user", IM_USER_SIGN + getInstance().userId);
    }

    /**
     * Passes the peer id, shop id, chat type and value to SHChatActivity as extras under the
     * "chat_" keys; the given context starts the activity.
     */
    public static void openChatPage(Context context, String friendId, int shopId, int type, long value) {
        Bundle bundle = new Bundle();
        bundle.putString("chat_id", friendId);
        bundle.putInt("chat_shop_id", shopId);
        bundle.putInt("chat_type", type);
        bundle.putLong("chat_value", value);
        Intent intent = new Intent();
        intent.setClass(context, SHChatActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Builds one entry for each one-to-one peer that has a last message, then fetches those peers'
     * profiles in one call and answers the JS callback. On success the callback gets a JSONObject
     * with the list under "result"; on error it gets a map with success set to false.
     */
    public static void getConversationList(final JSCallback jsCallback) {
        final List<ConversationBean> conversationBeans = new ArrayList<>();
        final List<String> convIds = new ArrayList<>();
        List<TIMConversation> list = TIMManagerExt.getInstance().getConversationList();
        if (list != null) {
            List<String> peerList = new ArrayList<>();
            for (TIMConversation conv : list) {
                // Only C2C conversations with a non-empty peer are listed; a peer already seen is
                // skipped, so the first conversation returned for it is the one used.
                if (conv.getType().equals(TIMConversationType.C2C) && !TextUtils.isEmpty(conv.getPeer())) {
                    if (!peerList.contains(conv.getPeer())) {
                        peerList.add(conv.getPeer());
                    } else {
                        continue;
                    }
                    TIMConversationExt conExt = new TIMConversationExt(conv);
                    TIMMessage message = conExt.getLastMsg();
                    // A conversation without a last message has no subtitle or time to show, so it
                    // is left out of both lists.
                    if (message == null) {
                        continue;
                    }
                    // convIds and conversationBeans are appended together at this point, with no
                    // skip in between, so index i in both lists refers to the same peer; the
                    // profile loop below depends on this.
                    convIds.add(conv.getPeer());

                    ConversationBean conversationBean = new ConversationBean();
                    conversationBean.setConvId(conv.getPeer());
                    conversationBean.setUnRead(conExt.getUnreadMessageNum());

                    List<MessageInfo> messageInfoList = MessageInfoUtil.TIMMessage2MessageInfo(message, false);
                    if (messageInfoList != null && messageInfoList.size() > 0) {
                        MessageInfo messageInfo = messageInfoList.get(0);
                        // custom message: show its ext text
                        if (messageInfo.getMsgType() == 128) {
                            messageInfo.setExtra(new String(((TIMCustomElem) message.getElement(0)).getExt()));
                        }
                        // The subtitle is the string form of the message's extra, so a null extra
                        // becomes the text "null".
                        conversationBean.setSubTitle(String.valueOf(messageInfo.getExtra()));
                    }

                    // The SDK timestamp is in seconds and Date takes milliseconds, so a timestamp
                    // of 60 becomes 60,000 ms.
                    conversationBean.setTime(DateTimeUtil.getTimeFormatText(new Date(message.timestamp() * 1000L)));
                    conversationBeans.add(conversationBean);
                }
            }
            TIMFriendshipManager.getInstance().getUsersProfile(convIds, false, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int errCode, String errMsg) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("success", false);
                    result.put("msg", "获取会话列表失败");
                    jsCallback.invoke(result);
                }

                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                    // Profiles are matched to entries by position, taking the face URL as the head
                    // and the nickname as the title, so the result order must follow the order of
                    // convIds.
                    for (int i = 0; i < timUserProfiles.size(); i++) {
                        conversationBeans.get(i).setHead(timUserProfiles.get(i).getFaceUrl());
                        conversationBeans.get(i).setTitle(timUserProfiles.get(i).getNickName());
                    }

                    MessageListResult messageListResult = new MessageListResult();
                    messageListResult.messageList = conversationBeans;
                    JSONObject jo = new JSONObject();
                    jo.put("success", true);
                    jo.put("msg", "获取会话列表成功");
                    jo.put("result", messageListResult);
                    jsCallback.invoke(jo);
                }
            });
        }
    }

    /**
     * Tells the SDK the app is in the foreground, sets the shared flag, and removes the
     * notification listener so no status-bar notifications are posted while the app is visible.
     */
    public static void doForeground() {
        TIMManager.getInstance().doForeground(new TIMCallBack() {
            @Override
            public void onError(int errCode, String errMsg) {
                Log.i("andkid", "doForeground Error");
            }

            @Override
            public void onSuccess() {
                Log.i("andkid", "doForeground Success");
            }
        });
        getInstance().isForeground = true;
        TIMManager.getInstance().removeMessageListener(getInstance().messageListener);
    }

    /**
     * Sums unread messages over every conversation, reports the total to the SDK as the C2C unread
     * count, shows it on the launcher badge, and registers the listener so new messages raise
     * notifications.
     */
    public static void doBackground() {
        getInstance().isForeground = false;
        int unReadCount = getUnReadCount();
        TIMBackgroundParam param = new TIMBackgroundParam();
        param.setC2cUnread(unReadCount);
        TIMManager.getInstance().doBackground(param, new TIMCallBack() {
            @Override
            public void onError(int errCode, String errMsg) {
                Log.i("andkid", "doBackground Error");
            }

            @Override
            public void onSuccess() {
                Log.i("andkid", "doBackground Success");
            }
        });
        ShortcutBadger.applyCount(getInstance().context, unReadCount);
        TIMManager.getInstance().addMessageListener(getInstance().messageListener);
    }


    /**
     * Adds up the unread counts of all conversation types, not only C2C, and returns 0 when the
     * SDK gives no list. Example: conversations with 2, 0 and 5 unread give 7.
     */
    private static int getUnReadCount() {
        int unReadCount = 0;
        List<TIMConversation> conversationList = TIMManagerExt.getInstance().getConversationList();
        if (conversationList == null) {
            return unReadCount;
        }
        for (TIMConversation conversation : conversationList) {
            TIMConversationExt timConversationExt = new TIMConversationExt(conversation);
            unReadCount += timConversationExt.getUnreadMessageNum();
        }
        return unReadCount;
    }

    //an notification on status bar
    public static Notification.Builder getBuilder(Context context) {
        // Stays null, and is returned as null, when init has not set the notification manager.
        Notification.Builder builder = null;

        if (null != getInstance().notificationMgr) {
            //init Intent && PendingIntent, when user click notification will redirect the specified page
            Intent intent = new Intent();
            intent.setClassName(context, "com.tordero.shop.module.main.MainActivity");

            // Tapping the notification opens the main activity, and auto cancel removes the
            // notification once it is tapped; setNumber shows the current unread total across all
            // conversations.
            PendingIntent pendingIntent = PendingIntent.getActivity(getInstance().context, 0, intent, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8.0 and later a channel is required; it is created on the first call
                // and reused afterwards, so its high importance, badge and green light are set
                // only once.
                NotificationChannel channel = getInstance().notificationMgr.getNotificationChannel(CHANNEL_ID);
                if (channel == null) {
                    channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                    channel.setShowBadge(true);
                    channel.enableLights(true);
                    channel.setLightColor(Color.GREEN);
                    getInstance().notificationMgr.createNotificationChannel(channel);
                }
                // This branch builds the small icon from the injected launcher bitmap; the pre-8.0
                // branch uses a drawable resource and sets high priority on the builder, because
                // there priority belongs to each notification rather than to a channel.
                builder = new Notification.Builder(context, CHANNEL_ID)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(Icon.createWithBitmap(InjectionManager.getInjectionData().getLauncherIcon()))
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(InjectionManager.getInjectionData().getLauncherIcon())
                        .setNumber(getUnReadCount())
                        .setAutoCancel(true);
            } else {
                builder = new Notification.Builder(context)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.message_notify_ic)
                        .setWhen(System.currentTimeMillis())
                        .setLargeIcon(InjectionManager.getInjectionData().getLauncherIcon())
                        .setNumber(getUnReadCount())
                        .setAutoCancel(true);
            }
        }
        return builder;
    }

    /**
     * Turns each incoming one-to-one message into a status-bar notification; it is registered with
     * the SDK only while the app is in the background.
     */
    private static class TIMMessageListenerImpl implements TIMMessageListener {

        /**
         * Last notification id used; it is incremented before each notify, so ids start at 1 and
         * each notification gets its own id instead of replacing the previous one.
         */
        private int number;

        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            // Returns false without doing any work for an empty batch, or before init has set the
            // notification manager.
            if (msgs == null || msgs.size() == 0 || null == getInstance().notificationMgr) {
                return false;
            }
            for (final TIMMessage timMessage : msgs) {
                if (timMessage == null) {
                    continue;
                }
                final TIMConversation conv = timMessage.getConversation();
                // Messages with no conversation, from a non-C2C conversation, or with an empty
                // peer produce no notification.
                if (conv == null || !conv.getType().equals(TIMConversationType.C2C) || TextUtils.isEmpty(conv.getPeer())) {
                    continue;
                }
                List<MessageInfo> messageInfoList = MessageInfoUtil.TIMMessage2MessageInfo(timMessage, false);
                if (messageInfoList == null || messageInfoList.size() <= 0) {
                    continue;
                }
                MessageInfo messageInfo = messageInfoList.get(0);
                // custom message: show its ext text
                if (messageInfo.getMsgType() == 128) {
                    messageInfo.setExtra(new String(((TIMCustomElem) timMessage.getElement(0)).getExt()));
                }
                // The body text is set now, but the notification is posted only from the
                // sender-profile callback, once the sender's nickname is known for the title; if
                // the profile lookup fails or returns null, nothing is shown.
                final Notification.Builder builder = getBuilder(getInstance().context);
                builder.setContentText(String.valueOf(messageInfo.getExtra()));
                timMessage.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {

                    @Override
                    public void onError(int i, String s) {
                        Log.i("andkid", "onError: " + s);
                    }

                    @Override
                    public void onSuccess(TIMUserProfile timUserProfile) {
                        if (timUserProfile != null) {
                            builder.setContentTitle(timUserProfile.getNickName());
                            if (null != getInstance().notificationMgr) {
                                Notification n = builder.build();
                                int unReadCount = getUnReadCount();
                                // Refreshes the launcher badge with the unread total at the moment
                                // each notification is posted.
                                ShortcutBadger.applyCount(getInstance().context, unReadCount);
                                getInstance().notificationMgr.notify(++number, n);
                            }
                        }
                    }
                });
            }
            return false;
        }
    }
}
