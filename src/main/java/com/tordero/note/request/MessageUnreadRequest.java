/*
 * Issues a GET, through SHGetRequest, to getUnreadCount with no parameters and types the response
 * as an UnreadMsgEntity.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.UnreadMsgEntity;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class MessageUnreadRequest extends SHGetRequest<UnreadMsgEntity> {
    @Override
    protected TypeReference<UnreadMsgEntity> getDataTypeReference() {
        // The entity type is supplied through a TypeReference, and getDataClass returns null.
        return new TypeReference<UnreadMsgEntity>() {};
    }

    @Override
    protected Class<UnreadMsgEntity> getDataClass() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/getUnreadCount";
    }

    /**
     * Calls start() without adding or clearing parameters.
     */
    public void requestUnreadMsg() {
        start();
    }
}
