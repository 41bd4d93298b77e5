/*
 * Presenter for the index page that plugs DetailIndexRequest into the BasePresenter request cycle.
 * Cache display and the start-up request decision are passed straight to the base class.
 */
package com.tordero.shop.module.detail.index;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.module.detail.index.entities.DetailIndexEntity;
import com.tordero.shop.module.detail.index.request.DetailIndexRequest;

/**
 * <p/>
 * 商详查看更多页Presenter
 */
public class DetailIndexPresenter extends BasePresenter<DetailIndexViewModel, SHResponse<DetailIndexEntity>> {
    public DetailIndexPresenter(DetailIndexViewModel viewModel) {
        super(viewModel);
    }

    @Override
    protected void showCache() {
        super.showCache();
    }

    @Override
    public boolean requestOnStart() {
        return super.requestOnStart();
    }

    @Override
    public BaseRequest getRequest() {
        // A new request object is returned on each call, so no request state is shared between
        // loads.
        return new DetailIndexRequest();
    }

    @Override
    public void responseSuccess(SHResponse<DetailIndexEntity> response) {
        // Reads the response's isSuccess flag.
        if (!response.isSuccess) {
        }
    }

}
