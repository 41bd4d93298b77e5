/*
 * Multipart POST request whose response data is typed as String, sent to a full or host-relative
 * URL.
 */
package com.tordero.weex.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

public class UploadImageRequest extends SHPostRequest<String> {

    private String requestUrl;

    public UploadImageRequest(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    @Override
    protected TypeReference<String> getDataTypeReference() {
        return null;
    }

    @Override
    protected Class<String> getDataClass() {
        return String.class;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        // A URL starting with "http" (so also "https") is used as is; otherwise, for example
        // "/upload", it is appended to SHHost.getShopMobileHost().
        return requestUrl.startsWith("http") ? requestUrl : SHHost.getShopMobileHost() + requestUrl;
    }

    @Override
    protected boolean isMultipartRequest() {
        return true;
    }
}
