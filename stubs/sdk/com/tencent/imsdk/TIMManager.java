/*
 * Stand-in for the Tencent IM SDK (see TIMServer): this client. One user at a time is logged in;
 * messages for that user reach the listeners on the main thread.
 */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {

    private static final TIMManager instance = new TIMManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String loginUser;
    private TIMOfflinePushSettings offlinePushSettings = new TIMOfflinePushSettings();
    private TIMOfflinePushListener offlinePushListener;
    private TIMOfflinePushToken offlinePushToken;
    private boolean background;

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * Logs the user in with the signature the app's server gave.
     */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        // The signature is checked locally by TIMServer, where the real SDK has the IM service
        // verify it.
        if (!TIMServer.checkSign(identifier, userSig)) {
            callBack.onError(70001, "userSig is not valid for " + identifier);
            return;
        }
        loginUser = identifier;
        callBack.onSuccess();
    }

    public void logout(TIMCallBack callBack) {
        loginUser = null;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return TIMServer.conversation(loginUser, peer, type);
    }

    public List<TIMConversation> conversations() {
        return loginUser == null ? Collections.<TIMConversation>emptyList() : TIMServer.conversations(loginUser);
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public void setOfflinePushToken(TIMOfflinePushToken token, TIMCallBack callBack) {
        // The token is only stored; the real SDK uploads it to the IM service for offline push.
        offlinePushToken = token;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public TIMOfflinePushToken getOfflinePushToken() {
        return offlinePushToken;
    }

    public void doForeground(TIMCallBack callBack) {
        background = false;
        callBack.onSuccess();
    }

    public void doBackground(TIMBackgroundParam param, TIMCallBack callBack) {
        // Only a local flag is set, which received reads; the real SDK also reports the background
        // state to the IM service.
        background = true;
        callBack.onSuccess();
    }

    void received(String to, final TIMMessage message) {
        if (!to.equals(loginUser)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<TIMMessage> batch = new ArrayList<>();
                batch.add(message);
                for (TIMMessageListener listener : listeners) {
                    if (listener.onNewMessages(batch)) {
                        break;
                    }
                }
                if (background && offlinePushSettings.isEnabled() && offlinePushListener != null) {
                    offlinePushListener.handleNotification(new TIMOfflinePushNotification(
                            TIMServer.profile(message.getSender()).getNickName()));
                }
            }
        });
    }
}
