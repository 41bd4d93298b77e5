/*
 * Drives the shop page in two steps. The base request (ShopRequest) loads shop info, and on
 * success loadGoods fetches the goods page by page into a shared list. The page field is shared by
 * loadNext, refresh and the goods callbacks, which roll it back when a load fails. Removing an
 * item sends UnSelectRequest; on success it calls refresh, which starts again from shop info and
 * page 1.
 */
package com.tordero.shop.module.shop.fragment;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.module.select.request.UnSelectRequest;
import com.tordero.shop.module.shop.fragment.entities.GoodsResult;
import com.tordero.shop.module.shop.fragment.entities.ShopResult;
import com.tordero.shop.module.shop.fragment.request.GoodsRequest;
import com.tordero.shop.module.shop.fragment.request.ShopRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺页：店铺信息，然后按页取店里的商品；下架一件商品后整页刷新。
 */
public class ShopPresenter extends BasePresenter<ShopViewModel, SHResponse<ShopResult>> {

    /**
     * Page length; a page shorter than this marks the end of the list.
     */
    static final int PAGE_SIZE = 20;

    /**
     * Created on first use and reused, so its callback is set only once and later calls only add
     * page parameters.
     */
    private GoodsRequest goodsRequest;
    private UnSelectRequest unSelectRequest;
    /**
     * Holds all goods loaded so far across pages and is cleared when page 1 arrives.
     */
    private final List<GoodsResult> goods = new ArrayList<>();
    private int page = 1;

    public ShopPresenter(ShopViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public BaseRequest getRequest() {
        return new ShopRequest();
    }

    public void refresh() {
        page = 1;
        startRequest();
    }

    @Override
    public void responseSuccess(SHResponse<ShopResult> response) {
        if (response.isSuccess && response.data != null) {
            viewModel.showHomeView(response.data);
            loadGoods();
        } else {
            viewModel.responseFailure(response.msg);
        }
    }

    /**
     * Increments before loading, so page already holds the requested page number when the callback
     * runs.
     */
    public void loadNext() {
        page++;
        loadGoods();
    }

    private void loadGoods() {
        if (goodsRequest == null) {
            goodsRequest = new GoodsRequest();
            goodsRequest.setCallBack(new AbsRequestCallback<SHResponse<List<GoodsResult>>>() {
                @Override
                public void onResponseSuccess(SHResponse<List<GoodsResult>> response) {
                    // Rolls back the page number on failure so the next loadNext asks for the same
                    // page again; page 1 is never reduced.
                    if (!response.isSuccess) {
                        if (page > 1) page--;
                        viewModel.responseFailure(response.msg);
                        return;
                    }
                    // A null data field is treated as an empty page.
                    List<GoodsResult> list = response.data == null ? new ArrayList<>() : response.data;
                    if (page == 1) {
                        goods.clear();
                    }
                    goods.addAll(list);
                    // The view gets a copy, so later changes to goods don't alter the list it was
                    // handed.
                    viewModel.updateGoodsList(new ArrayList<>(goods));
                    if (page == 1) {
                        // initBasicResults gets only the first page's items, not the running
                        // total.
                        viewModel.initBasicResults(list);
                    }
                    // For example, 20 items and then 7 make 27 and end paging; an empty first page
                    // never calls noMoreGoods.
                    if (!goods.isEmpty() && list.size() < PAGE_SIZE) {
                        viewModel.noMoreGoods();
                    }
                }

                @Override
                public void onResponseError(int errorCode) {
                    super.onResponseError(errorCode);
                    if (page > 1) page--;
                    viewModel.goodsRequestError(errorCode);
                }
            });
        }
        // Parameters are added before every start on the reused request object.
        goodsRequest.addParam("page", page);
        goodsRequest.addParam("pageSize", PAGE_SIZE);
        goodsRequest.start();
    }

    public void remove(GoodsResult goodsResult) {
        if (unSelectRequest == null) {
            unSelectRequest = new UnSelectRequest();
            unSelectRequest.setCallBack(new AbsRequestCallback<SHResponse>() {
                @Override
                public void onResponseSuccess(SHResponse response) {
                    // Success reloads everything from page 1 instead of dropping the item locally.
                    if (response.isSuccess) {
                        refresh();
                    } else {
                        viewModel.responseFailure(response.msg);
                    }
                }

                @Override
                public void onResponseError(int errorCode) {
                    super.onResponseError(errorCode);
                    viewModel.removeRequestError(errorCode);
                }
            });
        }
        unSelectRequest.addParam("skuId", goodsResult.id);
        unSelectRequest.start();
    }
}
