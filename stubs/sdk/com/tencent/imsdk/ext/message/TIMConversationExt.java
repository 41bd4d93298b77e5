/*
 * Stand-in for the Tencent IM SDK (see com.tencent.imsdk.TIMServer): more about a conversation.
 */
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;

import java.util.List;

public class TIMConversationExt {

    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public TIMMessage getLastMsg() {
        List<TIMMessage> messages = conversation.getMessages();
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public long getUnreadMessageNum() {
        return conversation.getUnreadMessageNum();
    }

    /** Marks every message of the conversation read. */
    public void setReadMessage() {
        conversation.setReadMessage();
    }
}
