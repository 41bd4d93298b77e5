/*
 * Base for POST requests with an SHResponse reply, built the same way as the GET base.
 */
package com.tordero.shop.common.request;

import com.alibaba.fastjson.TypeReference;
import com.tordero.network.base.BasePostRequest;

/**
 * POST 请求，返回 SHResponse；data 按 getDataTypeReference 解析，它为 null 时按 getDataClass。
 */
public abstract class SHPostRequest<T> extends BasePostRequest<SHResponse<T>> {

    protected abstract Class<T> getDataClass();

    protected abstract TypeReference<T> getDataTypeReference();

    @Override
    protected TypeReference<SHResponse<T>> getTypeReference() {
        // Shares the GET helper, so both kinds resolve the data type by the same rules.
        return SHGetRequest.responseType(getDataTypeReference(), getDataClass());
    }
}
