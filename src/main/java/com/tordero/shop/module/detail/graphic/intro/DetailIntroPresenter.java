/*
 * Loads intro data for a SKU and passes it to DetailIntroViewModel. The skuId comes from the
 * bundle's "id" or from refresh. Every response or error posts a DetailResponseEvent on the RxBus.
 */
package com.tordero.shop.module.detail.graphic.intro;

import android.os.Bundle;

import com.tordero.android.rxbus.RxBus;
import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.module.detail.graphic.event.DetailResponseEvent;
import com.tordero.shop.module.detail.graphic.intro.entities.DetailIntroEntity;
import com.tordero.shop.module.detail.graphic.intro.request.DetailIntroRequest;

public class DetailIntroPresenter extends BasePresenter<DetailIntroViewModel, SHResponse<DetailIntroEntity>> {

    public DetailIntroPresenter(DetailIntroViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public BaseRequest getRequest() {
        return new DetailIntroRequest();
    }

    @Override
    public void responseSuccess(SHResponse<DetailIntroEntity> response) {
        // True is posted before isSuccess is checked, so the event means a response arrived, and
        // the view updates only when isSuccess holds.
        RxBus.getDefault().post(new DetailResponseEvent(true));
        if (response.isSuccess) {
            viewModel.updateView(response.data);
        }
    }

    @Override
    public void responseError(int errorCode) {
        super.responseError(errorCode);
        RxBus.getDefault().post(new DetailResponseEvent(false));
    }

    @Override
    public boolean requestOnStart() {
        return true;
    }

    @Override
    protected void initParams(Bundle data) {
        super.initParams(data);
        // A null bundle leaves skuId unset.
        if (data != null) {
            String skuId = data.getString("id");
            request.addParam("skuId", skuId);
        }
    }

    /**
     * Replaces the skuId parameter and runs the request again.
     */
    public void refresh(String skuId) {
        request.addParam("skuId", skuId);
        startRequest();
    }
}
