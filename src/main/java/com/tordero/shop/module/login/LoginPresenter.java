/*
 * Runs the WeChat login request for LoginViewModel. startWeixinLogin fills the WeixinLoginRequest
 * from getRequest with the authorization code and fixed service, redirect and support parameters,
 * then starts it. The reply returns through responseSuccess or responseError, which route it to
 * the view model's success, failure or error callback.
 */
package com.tordero.shop.module.login;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.user.entities.ShopInfo;
import com.tordero.shop.module.login.request.WeixinLoginRequest;

public class LoginPresenter extends BasePresenter<LoginViewModel, SHResponse<ShopInfo>> {
    public LoginPresenter(LoginViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public BaseRequest getRequest() {
        return new WeixinLoginRequest();
    }

    @Override
    public void responseSuccess(SHResponse<ShopInfo> response) {
        // A reply marked successful but carrying no data is treated as a failure, and the server
        // message, possibly empty, is passed on.
        if (response.isSuccess && response.data != null) {
            viewModel.weixinLoginSuccess(response.data);
        } else {
            viewModel.weixinLoginFailed(response.msg);
        }
    }

    @Override
    public void responseError(int errorCode) {
        super.responseError(errorCode);
        // The base handling runs first, then the view model resets its button and dialog.
        viewModel.weixinLoginError(errorCode);
    }

    public void startWeixinLogin(String code) {
        request.addParam("code", code);
        request.addParam("service", SHHost.getMainHost());
        request.addParam("redirect_uri", "/api/shop/shopInfo");
        request.addParam("isSupport",true);
        request.start();
    }
}
