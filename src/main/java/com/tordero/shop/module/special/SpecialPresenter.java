/*
 * Presenter with no data of its own: it gives the base a null view model, returns no request and
 * does nothing on success; the owner fragment is not stored.
 */
package com.tordero.shop.module.special;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.request.SHResponse;

/**
 * 特卖：每天的数据由各天的 HomeSpecialFragment 加载，这里没有要加载的数据。
 */
public class SpecialPresenter extends BasePresenter<BaseViewModel, SHResponse> {

    public SpecialPresenter(SpecialFragment owner) {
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
