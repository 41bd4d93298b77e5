/*
 * Search page presenter with nothing to fetch: it has no request, gives a null view model to the
 * base and has an empty success handler; the owner is unused.
 */
package com.tordero.shop.module.search;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.request.SHResponse;

/**
 * 搜索：页面没有要加载的数据。
 */
public class SearchPresenter extends BasePresenter<BaseViewModel, SHResponse> {

    public SearchPresenter(SearchActivity owner) {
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
