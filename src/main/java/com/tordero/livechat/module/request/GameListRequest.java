/*
 * Lists a live's games with a GET to the game list path on the shop mobile host. The reply's data
 * is parsed into a list of GameItemBean.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.GameItemBean;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

import java.util.List;

/**
 * The games of a live (param noteId).
 */
public class GameListRequest extends SHGetRequest<List<GameItemBean>> {
    @Override
    protected Class<List<GameItemBean>> getDataClass() {
        // A generic list has no Class of its own, so none is given; the TypeReference below
        // carries the element type for parsing.
        return null;
    }

    @Override
    protected TypeReference<List<GameItemBean>> getDataTypeReference() {
        return new TypeReference<List<GameItemBean>>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/game/list";
    }
}
