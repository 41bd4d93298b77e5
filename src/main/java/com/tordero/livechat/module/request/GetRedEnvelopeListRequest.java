/*
 * Lists a live's red envelopes with a GET to the red envelope list path on the shop mobile host.
 * The reply's data is parsed into a list of RedEnvelopeItem.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.RedEnvelopeItem;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

import java.util.List;

/**
 * The red envelopes sent in a live (param liveId).
 */
public class GetRedEnvelopeListRequest extends SHGetRequest<List<RedEnvelopeItem>> {
    @Override
    protected Class<List<RedEnvelopeItem>> getDataClass() {
        // A generic list has no Class of its own, so none is given; the TypeReference below
        // carries the element type.
        return null;
    }

    @Override
    protected TypeReference<List<RedEnvelopeItem>> getDataTypeReference() {
        return new TypeReference<List<RedEnvelopeItem>>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/redEnvelope/list";
    }
}
