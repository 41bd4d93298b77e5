/*
 * Declares a GET request to the notice endpoint on the main host. Its response data is a plain
 * String, and it gives no type reference.
 */
package com.tordero.shop.module.detail.home.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

public class DetailNoticeRequest extends SHGetRequest<String> {
    @Override protected Class<String> getDataClass() {
        return String.class;
    }

    @Override protected TypeReference<String> getDataTypeReference() {
        return null;
    }

    @NonNull @Override protected String getRequestUrl() {
        // The host is read on each call, so the URL follows any host change.
        return SHHost.getMainHost() + "api/notice/get";
    }
}
