/*
 * Presenter for the test home fragment that loads nothing: getRequest returns null,
 * responseSuccess is empty and the owner argument is discarded.
 */
package com.tordero.shop.module.test.home;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.request.SHResponse;

/**
 * 测试首页：页面没有要加载的数据。
 */
public class TestHomePresenter extends BasePresenter<BaseViewModel, SHResponse> {

    public TestHomePresenter(TestHomeFragment owner) {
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
