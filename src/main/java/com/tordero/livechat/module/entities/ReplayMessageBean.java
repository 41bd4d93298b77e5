/*
 * Holds a list of replay message items together with an integer expire value. The list is null
 * until set, and expire has no unit stated here.
 */
package com.tordero.livechat.module.entities;

import java.util.List;

public class ReplayMessageBean {

    int expire;

    List<ReplayMessageItem> messageResult;

    public List<ReplayMessageItem> getMessageResult() {
        return messageResult;
    }

    public void setMessageResult(List<ReplayMessageItem> messageResult) {
        this.messageResult = messageResult;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }
}
