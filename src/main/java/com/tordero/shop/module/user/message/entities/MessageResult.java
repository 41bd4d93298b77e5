/*
 * Response model: a list of messages, each with an id, a send time and a content string.
 */
package com.tordero.shop.module.user.message.entities;

import java.util.List;

/**
 * 消息通知（api/msg/notice）
 */
public class MessageResult {

    public List<MessageBean> list;

    public static class MessageBean {
        public int id;
        public String sendTime;
        public String content;
    }
}
