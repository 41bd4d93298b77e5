/*
 * Test entry presenter with nothing to fetch: it passes a null view model to the base, has no
 * request and has an empty success callback.
 */
package com.tordero.shop.module.test;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.request.SHResponse;

/**
 * 测试入口：页面没有要加载的数据。
 */
public class TestPresenter extends BasePresenter<BaseViewModel, SHResponse> {

    public TestPresenter(TestActivity owner) {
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
