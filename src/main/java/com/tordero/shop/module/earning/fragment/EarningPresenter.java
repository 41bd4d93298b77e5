/*
 * Loads the earnings summary each time the page resumes, stores each good result on disk as JSON
 * and shows it. showCache shows the last stored copy. Two side requests, opening the bank account
 * and fetching the live reward profit, are built with their callbacks on first use and then
 * reused. A new account reloads the summary, and the reward figure updates its own part of the
 * view.
 */
package com.tordero.shop.module.earning.fragment;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.utils.JsonUtils;
import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.module.earning.fragment.entities.EarningResult;
import com.tordero.shop.module.earning.fragment.entities.LiveRewardProfitBean;
import com.tordero.shop.module.earning.fragment.request.EarningBankCreateRequest;
import com.tordero.shop.module.earning.fragment.request.EarningRequest;
import com.tordero.shop.module.earning.fragment.request.LiveRewardProfitRequest;

/**
 * 我的收益：收益首页（每次回到页面都刷新，失败时显示上次的缓存）、开通收益宝、直播奖励收益。
 */
public class EarningPresenter extends BasePresenter<EarningViewModel, SHResponse<EarningResult>> {

    private EarningBankCreateRequest bankCreateRequest;
    private LiveRewardProfitRequest liveRewardProfitRequest;

    public EarningPresenter(EarningViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public BaseRequest getRequest() {
        return new EarningRequest();
    }

    @Override
    public boolean requestOnResume() {
        return true;
    }

    @Override
    public void responseSuccess(SHResponse<EarningResult> response) {
        // A success flag without data counts as failure, and the server message goes to the view
        // model.
        if (response.isSuccess && response.data != null) {
            // Stored before the view updates, under store "earning" and key "cache", the same pair
            // that showCache reads.
            SHStorageManager.putToDisk("earning", "cache", JsonUtils.toJson(response.data));
            viewModel.updateView(response.data);
        } else {
            viewModel.responseFailure(response.msg);
        }
    }

    @Override
    public void showCache() {
        super.showCache();
        String cache = SHStorageManager.get("earning", "cache", "");
        // An empty string means nothing has been stored yet, so the view is left as it is.
        if (!cache.isEmpty()) {
            viewModel.updateView(JsonUtils.parseObject(cache, EarningResult.class));
        }
    }

    public void bankCreate() {
        // The request and callback are made once; later calls reuse them and only start the
        // request again.
        if (bankCreateRequest == null) {
            bankCreateRequest = new EarningBankCreateRequest();
            bankCreateRequest.setCallBack(new AbsRequestCallback<SHResponse>() {
                @Override
                public void onResponseSuccess(SHResponse response) {
                    if (response.isSuccess) {
                        viewModel.bankCreateSuccess();
                        // Runs the main summary request again so the new account's figures are
                        // shown.
                        startRequest();
                    } else {
                        viewModel.bankCreateFailure();
                    }
                }

                @Override
                public void onResponseError(int errorCode) {
                    super.onResponseError(errorCode);
                    viewModel.bankCreateFailure();
                }
            });
        }
        bankCreateRequest.start();
    }

    public void queryUserRewardProfit() {
        if (liveRewardProfitRequest == null) {
            liveRewardProfitRequest = new LiveRewardProfitRequest();
            liveRewardProfitRequest.setCallBack(new AbsRequestCallback<SHResponse<LiveRewardProfitBean>>() {
                @Override
                public void onResponseSuccess(SHResponse<LiveRewardProfitBean> response) {
                    // Unsuccessful or empty responses are dropped and the view is not told.
                    if (response.isSuccess && response.data != null) {
                        viewModel.updateLiveView(response.data);
                    }
                }
            });
        }
        liveRewardProfitRequest.start();
    }
}
