/*
 * POST request that uploads an image to the community image upload endpoint as a multipart body
 * and reads the response data as a String.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

/**
 * 图片上传
 */

public class UploadImageRequest extends SHPostRequest<String> {
    @Override
    protected Class<String> getDataClass() {
        return String.class;
    }

    @Override
    protected TypeReference<String> getDataTypeReference() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/image/community/upload";
    }

    /**
     * Returns true to mark this upload as a multipart request.
     */
    @Override
    protected boolean isMultipartRequest() {
        return true;
    }
}
