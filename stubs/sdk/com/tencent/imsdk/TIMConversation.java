/*
 * Stand-in for the Tencent IM SDK (see TIMServer): a one-to-one conversation, as one of its two
 * users sees it.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {

    private final String owner;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();
    int unread;

    TIMConversation(String owner, String peer) {
        this.owner = owner;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return TIMConversationType.C2C;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        if (!owner.equals(TIMManager.getInstance().getLoginUser())) {
            callBack.onError(6014, "not logged in");
            return;
        }
        message.conversation = this;
        message.self = true;
        TIMServer.deliver(owner, peer, message);
        callBack.onSuccess(message);
    }

    synchronized void add(TIMMessage message, boolean unreadForOwner) {
        messages.add(message);
        if (unreadForOwner) {
            unread++;
        }
    }

    public synchronized long getUnreadMessageNum() {
        return unread;
    }

    public synchronized void setReadMessage() {
        unread = 0;
    }

    public synchronized List<TIMMessage> getMessages() {
        return new ArrayList<>(messages);
    }
}
