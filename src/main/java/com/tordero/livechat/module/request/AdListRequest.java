/*
 * Fetches the room's ads with a GET to the ad list path on the shop mobile host. The reply's data
 * is parsed into a list of AdBean.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.AdBean;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

import java.util.List;

/**
 * The ads shown in a live room (param isAnchor).
 */
public class AdListRequest extends SHGetRequest<List<AdBean>> {
    @Override
    protected Class<List<AdBean>> getDataClass() {
        // A generic list has no Class of its own, so none is given here; the element type comes
        // only from the TypeReference below.
        return null;
    }

    @Override
    protected TypeReference<List<AdBean>> getDataTypeReference() {
        return new TypeReference<List<AdBean>>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/ad/list";
    }
}
