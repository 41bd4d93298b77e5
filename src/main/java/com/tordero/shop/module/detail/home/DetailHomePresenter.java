/*
 * Drives the product detail home screen by telling the base class to request on start but not on
 * resume. Each successful detail is cached to disk and handed to the view model, and failures are
 * forwarded to it. initParams fills the inherited request's skuId and shopId from the launch
 * bundle, and refresh reruns that request with a new skuId. Three side requests (select, unselect
 * and a notice fetch) are each built lazily with a callback that reports back to the same view
 * model.
 */
package com.tordero.shop.module.detail.home;

import android.os.Bundle;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.network.base.BaseRequest;
import com.tordero.network.base.IRequestCallBack;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.module.detail.home.entities.DetailHomeEntity;
import com.tordero.shop.module.detail.home.request.DetailHomeRequest;
import com.tordero.shop.module.detail.home.request.DetailNoticeRequest;
import com.tordero.shop.module.select.request.SelectRequest;
import com.tordero.shop.module.select.request.UnSelectRequest;

public class DetailHomePresenter extends BasePresenter<DetailHomeViewModel, SHResponse<DetailHomeEntity>> {
    /**
     * Product id read from the bundle's "id" key; showCache also passes it on, and it stays null
     * when there was no bundle.
     */
    String skuId;

    public DetailHomePresenter(DetailHomeViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public BaseRequest getRequest() {
        return new DetailHomeRequest();
    }

    @Override
    public void responseSuccess(SHResponse<DetailHomeEntity> response) {
        // Needs both the success flag and non-null data; otherwise the server message goes to
        // responseFailure. The JSON is stored in the "detail" store under the item id as a string,
        // so id 42 is stored under key "42".
        if (response.isSuccess && response.data != null) {
            SHStorageManager.putToDisk("detail", String.valueOf(response.data.item.id), JsonUtils.toJson(response.data));
            viewModel.updateView(false, response.data);
        } else {
            viewModel.responseFailure(response.msg);
        }
    }

    @Override
    public void responseError(int error) {
        super.responseError(error);
        viewModel.responseError();
    }

    @Override
    public boolean requestOnResume() {
        return false;
    }

    @Override
    public boolean requestOnStart() {
        return true;
    }

    @Override
    protected void initParams(Bundle bundle) {
        super.initParams(bundle);
        // With no bundle, skuId stays null and no params are added. The shop is the one the user
        // orders under: a buyer's parent shop, else the own shop.
        if (bundle != null) {
            skuId = bundle.getString("id");
            request.addParam("skuId", skuId);
            request.addParam("shopId", UserDataManager.isBuyer() ? UserDataManager.getParentShopId() : UserDataManager.getShopId());
        }
    }

    @Override
    protected void showCache() {
        super.showCache();
        viewModel.showCache(skuId);
    }


    /**
     * Adds skuId to the existing request again, keeping the shopId set in initParams, and starts
     * it.
     */
    public void refresh(String skuId) {
        request.addParam("skuId", skuId);
        startRequest();
    }

    SelectRequest selectRequest;

    /**
     * The request and its callback are built once and reused, and rebuilt when shopProductId is
     * not positive. Params are re-added on every call, and shopProductId is sent only when positive.
     */
    public void select(String skuId, int selectType, int shopProductId) {
        if (selectRequest == null || shopProductId <= 0) {
            selectRequest = new SelectRequest();
            // On a network error, the base callback's handling runs first, then selectFailure is
            // reported with a null message.
            selectRequest.setCallBack(new AbsRequestCallback<SHResponse>() {
                @Override
                public void onResponseSuccess(SHResponse response) {
                    if (response.isSuccess) {
                        viewModel.selectSuccess();
                    } else {
                        viewModel.selectFailure(response.msg);
                    }
                }

                @Override
                public void onResponseError(int errorCode) {
                    super.onResponseError(errorCode);
                    viewModel.selectFailure(null);
                }
            });
        }
        selectRequest.addParam("skuId", skuId);
        selectRequest.addParam("type", selectType);
        if (shopProductId > 0) {
            selectRequest.addParam("shopProductId", shopProductId);
        }
        selectRequest.start();
    }

    UnSelectRequest unSelectRequest;

    /**
     * Builds one unselect request lazily and reuses it. Its callback sends a success flag to
     * removeSuccess and anything else to removeFailure, with a null message on a network error.
     */
    public void remove(String skuId) {
        if (unSelectRequest == null) {
            unSelectRequest = new UnSelectRequest();
            unSelectRequest.setCallBack(new AbsRequestCallback<SHResponse>() {
                @Override
                public void onResponseSuccess(SHResponse response) {
                    if (response.isSuccess) {
                        viewModel.removeSuccess();
                    } else {
                        viewModel.removeFailure(response.msg);
                    }
                }

                @Override
                public void onResponseError(int errorCode) {
                    super.onResponseError(errorCode);
                    viewModel.removeFailure(null);
                }
            });
        }
        unSelectRequest.addParam("skuId", skuId);
        unSelectRequest.start();
    }

    DetailNoticeRequest detailNoticeRequest;

    /**
     * Fetches a notice text. Only a successful response reaches showNotice; failures and network
     * errors are dropped without effect.
     */
    public void startNoticeRequest() {
        if (detailNoticeRequest == null) {
            detailNoticeRequest = new DetailNoticeRequest();
            detailNoticeRequest.setCallBack(new IRequestCallBack<SHResponse<String>>() {
                @Override
                public void onResponseSuccess(SHResponse<String> response) {
                    if (response.isSuccess) {
                        viewModel.showNotice(response.data);
                    }
                }

                @Override
                public void onResponseError(int errorCode) {

                }
            });
        }
        detailNoticeRequest.start();
    }
}
