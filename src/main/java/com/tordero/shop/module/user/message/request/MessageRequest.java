/*
 * Requests the message notices from the main host's /api/msg/notice path. It declares
 * MessageResult as its data class and gives no type reference, so the class alone tells the
 * inherited request what type the response data has.
 */
package com.tordero.shop.module.user.message.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.user.message.entities.MessageResult;

public class MessageRequest extends SHGetRequest<MessageResult> {

    @Override
    protected Class<MessageResult> getDataClass() {
        return MessageResult.class;
    }

    @Override
    protected TypeReference<MessageResult> getDataTypeReference() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "/api/msg/notice";
    }
}
