/*
 * Sends the detail screen's network actions (add to cart, select, unselect, shortage notice, page
 * view) and reports outcomes back to DetailViewModel. Each action lazily creates one request
 * object, attaches its callback once and reuses it on every later call. Each call adds that
 * action's params and starts the request. onDestroy releases all of them.
 */
package com.tordero.shop.module.detail;

import android.text.TextUtils;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.module.detail.request.AddToCartRequest;
import com.tordero.shop.module.detail.request.PVRequest;
import com.tordero.shop.module.detail.request.ShortageRequest;
import com.tordero.shop.module.select.request.SelectRequest;
import com.tordero.shop.module.select.request.UnSelectRequest;

public class DetailPresenter extends BasePresenter<DetailViewModel, SHResponse> {

    AddToCartRequest addToCartAndBuyRequest;

    AddToCartRequest addToCartRequest;

    SelectRequest selectRequest;

    UnSelectRequest unSelectRequest;

    ShortageRequest shortageRequest;

    PVRequest pvRequest;

    public DetailPresenter(DetailViewModel viewModel) {
        super(viewModel);
    }

    /**
     * There is no primary request; every action goes through its own dedicated request below.
     */
    @Override
    public BaseRequest getRequest() {
        return null;
    }

    /**
     * Left empty because no primary request exists whose response would arrive here.
     */
    @Override
    public void responseSuccess(SHResponse response) {

    }

    /**
     * 加入购物车
     */
    public void addToCart(int skuId, int shopId, int quantity) {
        // The callback is attached only on first creation, so every later call reuses both the
        // request and its callback.
        if (addToCartRequest == null) {
            addToCartRequest = new AddToCartRequest();
            addToCartRequest.setCallBack(new AbsRequestCallback<SHResponse<Integer>>() {
                @Override
                public void onResponseSuccess(SHResponse<Integer> response) {
                    // On success, response.data, an Integer, goes to cartSuccess together with a
                    // fixed success message.
                    if (response.isSuccess) {
                        viewModel.cartSuccess(response.data, "加入购物袋成功");
                    } else {
                        // A failure without a server message falls back to a generic retry toast.
                        if (TextUtils.isEmpty(response.msg)) {
                            viewModel.toast("加入购物袋失败，请重试");
                        } else {
                            viewModel.toast(response.msg);
                        }
                    }
                    // Runs after both outcomes, so the view model always learns that the cart call
                    // ended.
                    viewModel.cartResponsed();
                }

                // Transport errors also end the cart call and show the same retry toast.
                @Override
                public void onResponseError(int errorCode) {
                    super.onResponseError(errorCode);
                    viewModel.cartResponsed();
                    viewModel.toast("加入购物袋失败，请重试");
                }
            });
        }
        addToCartRequest.addParam("skuId", skuId);
        addToCartRequest.addParam("shopId", shopId);
        addToCartRequest.addParam("quantity", quantity);
        addToCartRequest.start();
    }


    public void select(String skuId, int selectType, int shopProductId) {
        if (selectRequest == null) {
            selectRequest = new SelectRequest();
            selectRequest.setCallBack(new AbsRequestCallback<SHResponse>() {
                @Override
                public void onResponseSuccess(SHResponse response) {
                    if (response.isSuccess) {
                        viewModel.selectSuccess();
                    } else {
                        // The server message may be null here; the error path below always passes
                        // null.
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
        // The shop product id is sent only when positive; a value of 0 or less leaves it out.
        if(shopProductId > 0) {
            selectRequest.addParam("shopProductId", shopProductId);
        }
        selectRequest.start();
    }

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

    public void shortage(String skuId) {
        if(shortageRequest == null) {
            shortageRequest = new ShortageRequest();
            shortageRequest.setCallBack(new AbsRequestCallback<SHResponse<Boolean>>() {
                @Override
                public void onResponseSuccess(SHResponse<Boolean> response) {
                    // The server message is toasted whether or not the request reported success.
                    ToastUtils.toast(response.msg);
                }
            });
        }
        shortageRequest.addParam("skuId", skuId);
        shortageRequest.start();
    }

    /**
     * The caller's parentId is sent under the "shopId" parameter.
     */
    public void setPvRequest(int parentId) {
        if(pvRequest == null) {
            pvRequest = new PVRequest();
            pvRequest.setCallBack(new AbsRequestCallback<SHResponse<Boolean>>() {
                @Override
                public void onResponseSuccess(SHResponse<Boolean> response) {

                }
            });
        }
        pvRequest.addParam("shopId", parentId);
        pvRequest.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the cart, select, unselect, shortage and page-view requests when the presenter
        // is destroyed.
        destroyRequest(addToCartRequest);
        destroyRequest(addToCartAndBuyRequest);
        destroyRequest(selectRequest);
        destroyRequest(unSelectRequest);
        destroyRequest(shortageRequest);
        destroyRequest(pvRequest);
    }
}
