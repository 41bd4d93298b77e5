/*
 * GET request that loads the user's personal-centre data from the community getUserIndexInfo
 * endpoint. The response is parsed into a PersonEntity through the TypeReference below, and
 * getDataClass supplies no Class.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.PersonEntity;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * 获取个人中心
 */
public class PersonInfoRequest extends SHGetRequest<PersonEntity> {
    @Override
    protected Class<PersonEntity> getDataClass() {
        return null;
    }

    @Override
    protected TypeReference<PersonEntity> getDataTypeReference() {
        return new TypeReference<PersonEntity>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/community/getUserIndexInfo";
    }
}
