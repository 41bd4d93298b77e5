/*
 * Gives the base presenter DetailDesRequest to run for DetailDesViewModel. Its response does not
 * update the view, because the description rows reach the view model through the event bus
 * instead.
 */
package com.tordero.shop.module.detail.graphic.description;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.module.detail.graphic.description.entities.DetailDesEntity;
import com.tordero.shop.module.detail.graphic.description.request.DetailDesRequest;

public class DetailDesPresenter extends BasePresenter<DetailDesViewModel, SHResponse<DetailDesEntity>> {

    public DetailDesPresenter(DetailDesViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public BaseRequest getRequest() {
        return new DetailDesRequest();
    }

    @Override
    public void responseSuccess(SHResponse<DetailDesEntity> response) {
        if (!response.isSuccess) {

        }
    }

    /**
     * Returns false to the base class's on-resume check, whereas the intro presenter returns true
     * from requestOnStart.
     */
    @Override
    public boolean requestOnResume() {
        return false;
    }
}
