/*
 * Register page presenter with nothing to load: it passes a null view model to the base, supplies
 * no request and ignores any response; the owner argument is not kept.
 */
package com.tordero.shop.module.register;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.request.SHResponse;

/**
 * 注册：页面没有要加载的数据。
 */
public class RegisterPresenter extends BasePresenter<BaseViewModel, SHResponse> {

    public RegisterPresenter(RegisterActivity owner) {
        super(null);
    }

    @Override
    public BaseRequest getRequest() {
        return null;
    }

    @Override
    public void responseSuccess(SHResponse response) {
    }
}
