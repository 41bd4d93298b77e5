/*
 * Asks the server to delete one message by sending the request to the main host's
 * /api/msg/deleteMsg path. It declares no data class and no type reference, so the inherited
 * request has no payload type to read from the response.
 */
package com.tordero.shop.module.user.message.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class MessageDeleteRequest extends SHGetRequest {

    @Override
    protected Class getDataClass() {
        return null;
    }

    @Override
    protected TypeReference getDataTypeReference() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMainHost() +"/api/msg/deleteMsg";
    }

    /**
     * 删除消息
     */
    public void start(int messageId) {
        // The id is added as a parameter before the inherited start() is called, so the request it
        // begins carries the id.
        addParam("messageId", messageId);
        start();
    }
}
