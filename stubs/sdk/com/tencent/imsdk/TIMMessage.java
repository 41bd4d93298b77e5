/*
 * Stand-in for the Tencent IM SDK (see TIMServer): a message, made of parts.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<>();
    private final String msgId = UUID.randomUUID().toString();
    String sender;
    long timestamp = System.currentTimeMillis() / 1000;
    TIMConversation conversation;
    boolean self = true;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int index) {
        return elements.get(index);
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return self;
    }

    public String getMsgId() {
        return msgId;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public void getSenderProfile(TIMValueCallBack<TIMUserProfile> callBack) {
        // Answers at once from TIMServer's accounts and never calls onError; the real SDK fetches
        // the profile from the service, which can fail.
        callBack.onSuccess(TIMServer.profile(sender));
    }

    TIMMessage copyFor(TIMConversation target) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.sender = sender;
        copy.timestamp = timestamp;
        copy.conversation = target;
        copy.self = false;
        return copy;
    }
}
