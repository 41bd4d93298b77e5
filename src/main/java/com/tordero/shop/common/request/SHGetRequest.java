/*
 * Base for GET requests whose reply is wrapped in SHResponse. Subclasses name the type of the data
 * field, either as a TypeReference for generic types or as a class. The two are combined into the
 * full response type used for parsing.
 */
package com.tordero.shop.common.request;

import com.alibaba.fastjson.TypeReference;
import com.tordero.network.base.BaseGetRequest;

import java.lang.reflect.Type;

/**
 * GET 请求，返回 SHResponse；data 按 getDataTypeReference 解析，它为 null 时按 getDataClass。
 */
public abstract class SHGetRequest<T> extends BaseGetRequest<SHResponse<T>> {

    protected abstract Class<T> getDataClass();

    protected abstract TypeReference<T> getDataTypeReference();

    @Override
    protected TypeReference<SHResponse<T>> getTypeReference() {
        return responseType(getDataTypeReference(), getDataClass());
    }

    static <T> TypeReference<SHResponse<T>> responseType(TypeReference<T> reference, Class<T> dataClass) {
        // Example: reference null and dataClass Boolean.class give SHResponse<Boolean>; both null
        // fall back to Object.
        Type dataType = reference != null ? reference.getType() : dataClass != null ? dataClass : Object.class;
        // The empty body makes a subclass whose generic superclass can be read, and dataType
        // supplies the T that erasure removes at runtime.
        return new TypeReference<SHResponse<T>>(dataType) {
        };
    }
}
