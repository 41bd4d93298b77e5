/*
 * Holds a list of conversation beans in one public field.
 */
package com.tordero.shop.module.market.im.bean;

import java.util.List;

public class MessageListResult {
    public List<ConversationBean> messageList;
}
