/*
 * Presenter that links DetailGraphicViewModel to DetailGraphicRequest, the request its base
 * presenter obtains through getRequest.
 */
package com.tordero.shop.module.detail.graphic;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.module.detail.graphic.entities.DetailGraphicEntity;
import com.tordero.shop.module.detail.graphic.request.DetailGraphicRequest;

public class DetailGraphicPresenter extends BasePresenter<DetailGraphicViewModel, SHResponse<DetailGraphicEntity>> {

    public DetailGraphicPresenter(DetailGraphicViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public BaseRequest getRequest() {
        return new DetailGraphicRequest();
    }

    @Override
    public void responseSuccess(SHResponse<DetailGraphicEntity> result) {
        if (!result.isSuccess) {

        }
    }

    @Override
    public boolean requestOnResume() {
        // Returns false, whereas DocumentPresenter keeps the base behaviour for this hook.
        return false;
    }
}
