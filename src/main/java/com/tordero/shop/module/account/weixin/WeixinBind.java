/*
 * Sends a WeixinBindRequest with a user id and a code, and turns its outcome into calls on an
 * optional WeixinBindCallback. The request object is created lazily and kept in a field, so
 * repeated calls reuse it and replace its callback and parameters before starting it again.
 * destroyRequest stops it, detaches the callback and drops the reference, so the next start builds
 * a fresh request.
 */
package com.tordero.shop.module.account.weixin;

import android.support.annotation.Nullable;

import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.module.account.request.WeixinBindRequest;

public class WeixinBind {
    WeixinBindRequest weixinBindRequest;

    public void startWeixinBindRequest(int userId, String code, @Nullable final WeixinBindCallback callback) {
        if (weixinBindRequest == null) {
            weixinBindRequest = new WeixinBindRequest();
        }
        weixinBindRequest.setCallBack(new AbsRequestCallback<SHResponse>() {
            @Override
            public void onResponseSuccess(SHResponse response) {
                if (callback == null) {
                    return;
                }
                // A response that arrives but reports isSuccess false goes to wxBindFailure with
                // the server message; only request errors reach wxBindError.
                if (response.isSuccess) {
                    callback.wxBindSuccess(response.msg);
                } else {
                    callback.wxBindFailure(response.msg);
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
                if (callback != null) {
                    callback.wxBindError();
                }
            }
        });
        weixinBindRequest.addParam("userId", userId);
        weixinBindRequest.addParam("code", code);
        weixinBindRequest.start();
    }

    public void destroyRequest() {
        if (weixinBindRequest != null) {
            weixinBindRequest.stop();
            weixinBindRequest.setCallBack(null);
            weixinBindRequest = null;
        }
    }
}
