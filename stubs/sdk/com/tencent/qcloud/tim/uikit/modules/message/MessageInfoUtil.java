/*
 * Stand-in for Tencent TUIKit (see TUIKit).
 * Turns IM messages into what the chat view shows.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageInfoUtil {

    /**
     * One MessageInfo for the message (text: the text; custom: its description); empty for a
     * message without parts.
     */
    public static List<MessageInfo> TIMMessage2MessageInfo(TIMMessage message, boolean isGroup) {
        List<MessageInfo> list = new ArrayList<>();
        if (message == null || message.getElementCount() == 0) {
            return list;
        }
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(message);
        info.setSelf(message.isSelf());
        info.setFromUser(message.getSender());
        info.setMsgTime(message.timestamp() * 1000);
        TIMElem elem = message.getElement(0);
        if (elem instanceof TIMCustomElem) {
            info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
            String desc = ((TIMCustomElem) elem).getDesc();
            info.setExtra(desc == null ? "[自定义消息]" : desc);
        } else {
            info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
            info.setExtra(((TIMTextElem) elem).getText());
        }
        list.add(info);
        return list;
    }
}
