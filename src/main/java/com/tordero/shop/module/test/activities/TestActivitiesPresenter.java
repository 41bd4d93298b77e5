/*
 * Presenter for the test activities fragment: it returns no request, ignores responses and gives
 * the base a null view model; the owner is unused.
 */
package com.tordero.shop.module.test.activities;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.request.SHResponse;

/**
 * 测试活动：页面没有要加载的数据。
 */
public class TestActivitiesPresenter extends BasePresenter<BaseViewModel, SHResponse> {

    public TestActivitiesPresenter(TestActivitiesFragment owner) {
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
