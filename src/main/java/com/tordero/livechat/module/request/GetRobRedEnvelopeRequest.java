/*
 * Claims part of a red envelope with a POST to the red envelope rob path on the shop mobile host.
 * The reply's data is parsed into a RedEnvelopeRobResult, which tells whether any was left and how
 * much was received.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.RedEnvelopeRobResult;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

/**
 * Robs a red envelope (param redEnvelopeId).
 */
public class GetRobRedEnvelopeRequest extends SHPostRequest<RedEnvelopeRobResult> {
    @Override
    protected Class<RedEnvelopeRobResult> getDataClass() {
        return RedEnvelopeRobResult.class;
    }

    @Override
    protected TypeReference<RedEnvelopeRobResult> getDataTypeReference() {
        return new TypeReference<RedEnvelopeRobResult>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/redEnvelope/rob";
    }
}
