/*
 * Fetches one red envelope as the viewer sees it with a GET to the red envelope detail path on the
 * shop mobile host. The reply's data is parsed into a RedEnvelopeDetail with its received and none
 * flags.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.RedEnvelopeDetail;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * One red envelope as the viewer sees it (param redEnvelopeId).
 */
public class GetRedEnvelopeDetailRequest extends SHGetRequest<RedEnvelopeDetail> {
    @Override
    protected Class<RedEnvelopeDetail> getDataClass() {
        return RedEnvelopeDetail.class;
    }

    @Override
    protected TypeReference<RedEnvelopeDetail> getDataTypeReference() {
        return new TypeReference<RedEnvelopeDetail>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/redEnvelope/detail";
    }
}
