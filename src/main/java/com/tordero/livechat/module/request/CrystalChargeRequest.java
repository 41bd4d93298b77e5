/*
 * Loads the crystal shop's config with a GET to the crystal config path on the shop mobile host.
 * The reply's data is parsed into a single CrystalBean, given as both a class and a type
 * reference.
 */
package com.tordero.livechat.module.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.livechat.module.entities.CrystalBean;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;

/**
 * The crystal packs to buy and the user's crystals.
 */
public class CrystalChargeRequest extends SHGetRequest<CrystalBean> {
    @Override
    protected Class<CrystalBean> getDataClass() {
        return CrystalBean.class;
    }

    @Override
    protected TypeReference<CrystalBean> getDataTypeReference() {
        return new TypeReference<CrystalBean>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "s/community-server/liveapi/crystal/config";
    }
}
