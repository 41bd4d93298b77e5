/*
 * Declares a POST login request to the main host's shop/login path whose response data is typed as
 * ShopInfo.
 */
package com.tordero.shop.module.login.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.network.base.IRequestCallBack;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.entities.ShopInfo;

public class WeixinLoginRequest extends SHPostRequest<ShopInfo> {

    /**
     * Leaves the request without parameters or callback.
     */
    public WeixinLoginRequest() {

    }

    /**
     * Fills the request in one step: it sends the given code, the main host as service, a fixed
     * shop-info redirect path and isSupport set to true, then attaches the callback that receives
     * the ShopInfo response.
     */
    public WeixinLoginRequest(String code, IRequestCallBack<SHResponse<ShopInfo>> callback) {
        addParam("code", code);
        addParam("service", SHHost.getMainHost());
        addParam("redirect_uri", "/api/shop/shopInfo");
        addParam("isSupport", true);
        setCallBack(callback);
    }

    @Override
    protected TypeReference<ShopInfo> getDataTypeReference() {
        return null;
    }

    @Override
    protected Class<ShopInfo> getDataClass() {
        return ShopInfo.class;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "shop/login";
    }
}
