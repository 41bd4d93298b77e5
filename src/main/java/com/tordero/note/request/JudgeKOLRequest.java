/*
 * Issues a GET, through SHGetRequest, to judgeKOL with no parameters of its own. The response is
 * typed only as Object.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class JudgeKOLRequest extends SHGetRequest<Object> {
    @Override
    protected TypeReference<Object> getDataTypeReference() {
        return new TypeReference<Object>() {};
    }

    @Override
    protected Class<Object> getDataClass() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/judgeKOL";
    }

    /**
     * Calls start() directly and adds no parameters, so anything else sent comes from the base
     * class or an earlier setup.
     */
    public void requestJudgeKOL() {
        start();
    }
}
