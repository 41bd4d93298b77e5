/*
 * Presenter for the about screen that loads nothing: getRequest returns null, success handling is
 * empty, and the owner activity is ignored, with null passed up as the view model.
 */
package com.tordero.shop.module.about;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.request.SHResponse;

/**
 * 关于：页面没有要加载的数据。
 */
public class AboutPresenter extends BasePresenter<BaseViewModel, SHResponse> {

    public AboutPresenter(AboutActivity owner) {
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
