/*
 * Runs three independent requests for the phone login screen: send an SMS code, log in with phone
 * and code, and log in with a WeChat authorization code. Each request object is made on first use
 * and kept. Its callback is replaced on every call, and results go to the view model method for
 * success, server refusal or transport error. The screen has no load of its own, and onDestroy
 * releases all three requests.
 */
package com.tordero.shop.module.login.phone;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.entities.ShopInfo;
import com.tordero.shop.module.account.request.PhoneCodeGetRequest;
import com.tordero.shop.module.login.request.PhoneLoginRequest;
import com.tordero.shop.module.login.request.WeixinLoginRequest;

/**
 * 手机号登录：获取短信验证码、验证码登录，以及微信授权后的登录。
 */
public class PhoneLoginPresenter extends BasePresenter<PhoneLoginViewModel, SHResponse> {

    /** 验证码用途：1 登录（2 为绑定手机号） */
    static final int CODE_FOR_LOGIN = 1;

    /**
     * Each of these stays null until its method first runs, so onDestroy may pass null to
     * destroyRequest.
     */
    PhoneCodeGetRequest phoneCodeGetRequest;
    PhoneLoginRequest phoneLoginRequest;
    WeixinLoginRequest weixinLoginRequest;

    public PhoneLoginPresenter(PhoneLoginViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public BaseRequest getRequest() {
        return null;
    }

    @Override
    public void responseSuccess(SHResponse response) {
    }

    public void getCodeRequest(String phone) {
        if (phoneCodeGetRequest == null) {
            phoneCodeGetRequest = new PhoneCodeGetRequest();
        }
        // A new callback on each call replaces the previous one on the reused request.
        phoneCodeGetRequest.setCallBack(new AbsRequestCallback<SHResponse<Boolean>>() {
            @Override
            public void onResponseSuccess(SHResponse<Boolean> response) {
                // Both branches pass on response.msg; a refusal and a transport error reach
                // different view methods.
                if (response.isSuccess) {
                    viewModel.getCodeSuccess(response.msg);
                } else {
                    viewModel.getCodeFailure(response.msg);
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
                viewModel.getCodeError(errorCode);
            }
        });
        phoneCodeGetRequest.addParam("tel", phone);
        phoneCodeGetRequest.addParam("method", CODE_FOR_LOGIN);
        phoneCodeGetRequest.start();
    }

    public void phoneLogin(String phone, String code) {
        if (phoneLoginRequest == null) {
            phoneLoginRequest = new PhoneLoginRequest();
        }
        phoneLoginRequest.setCallBack(new AbsRequestCallback<SHResponse<ShopInfo>>() {
            @Override
            public void onResponseSuccess(SHResponse<ShopInfo> response) {
                // A success flag with no shop info is treated as a failed login, with the server
                // message passed on.
                if (response.isSuccess && response.data != null) {
                    viewModel.phoneLoginSuccess(response.data);
                } else {
                    viewModel.phoneLoginFailed(response.msg);
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
                viewModel.phoneLoginError(errorCode);
            }
        });
        phoneLoginRequest.addParam("tel", phone);
        phoneLoginRequest.addParam("checkCode", code);
        phoneLoginRequest.start();
    }

    /**
     * Exchanges the WeChat authorization code for shop info, with results sent to the weixin view
     * methods.
     */
    public void startWeixinLogin(String code) {
        if (weixinLoginRequest == null) {
            weixinLoginRequest = new WeixinLoginRequest();
        }
        weixinLoginRequest.setCallBack(new AbsRequestCallback<SHResponse<ShopInfo>>() {
            @Override
            public void onResponseSuccess(SHResponse<ShopInfo> response) {
                if (response.isSuccess && response.data != null) {
                    viewModel.weixinLoginSuccess(response.data);
                } else {
                    viewModel.weixinLoginFailed(response.msg);
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
                viewModel.weixinLoginError(errorCode);
            }
        });
        weixinLoginRequest.addParam("code", code);
        // The main host goes as service and the shop info API path as redirect_uri, alongside
        // isSupport set to true.
        weixinLoginRequest.addParam("service", SHHost.getMainHost());
        weixinLoginRequest.addParam("redirect_uri", "/api/shop/shopInfo");
        weixinLoginRequest.addParam("isSupport", true);
        weixinLoginRequest.start();
    }

    @Override
    public void onDestroy() {
        // Runs the base cleanup first, then releases each request; any request never started is
        // still null here.
        super.onDestroy();
        destroyRequest(phoneCodeGetRequest);
        destroyRequest(phoneLoginRequest);
        destroyRequest(weixinLoginRequest);
    }
}
