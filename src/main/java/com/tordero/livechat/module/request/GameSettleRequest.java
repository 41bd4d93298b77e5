/*
 * Settles a game with a POST to the game settle path on the shop mobile host. The reply's data is
 * read as a plain Object and carries no typed result.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

/**
 * Settles a game (param gameId).
 */
public class GameSettleRequest extends SHPostRequest<Object> {
    @Override
    protected Class<Object> getDataClass() {
        return Object.class;
    }

    @Override
    protected TypeReference<Object> getDataTypeReference() {
        return new TypeReference<Object>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/game/settle";
    }
}
