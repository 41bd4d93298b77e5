/*
 * Issues the three network requests behind the live section and forwards their results to
 * DarenIndexLiveModel: paged recommended lives, the banner list and joining a live. getRequest
 * returns null and responseSuccess is empty. Each public method instead builds its own request,
 * attaches a callback and starts it.
 */
package com.tordero.note.live;

import com.tordero.network.base.BaseRequest;
import com.tordero.note.entities.JoinLiveEntity;
import com.tordero.note.entities.LiveListEntity;
import com.tordero.note.entities.LiveSpecSaleEntity;
import com.tordero.note.request.JoinLiveRequest;
import com.tordero.note.request.LiveListRequest;
import com.tordero.note.request.LiveSpecSaleRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;

/**
 * 达人home页里的直播
 */
public class DarenIndexLivePresenter extends BasePresenter<DarenIndexLiveModel, SHResponse> {

    private JoinLiveRequest joinLiveRequest;

    public DarenIndexLivePresenter(DarenIndexLiveModel viewModel) {
        super(viewModel);
    }

    @Override
    public BaseRequest getRequest() {
        return null;
    }

    @Override
    public void responseSuccess(SHResponse response) {
    }

    /**
     * The list is passed to the view only when the response is successful with data and a non-null
     * recommendLive list; finishLoadMore runs on both the success path and the error path.
     */
    public void fetchLiveList(int page, int pageSize) {
        LiveListRequest liveListRequest = new LiveListRequest();
        liveListRequest.addParam("page", page);
        liveListRequest.addParam("pageSize", pageSize);
        liveListRequest.setCallBack(new AbsRequestCallback<SHResponse<LiveListEntity>>() {
            @Override
            public void onResponseSuccess(SHResponse<LiveListEntity> response) {
                if (response != null && response.isSuccess) {
                    if (response.data != null) {
                        if (response.data.getRecommendLive() != null) {
                            viewModel.updateLiveList(response.data.getRecommendLive());
                        }
                    }
                }
                viewModel.finishLoadMore();
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
                viewModel.finishLoadMore();
            }
        });
        liveListRequest.start();
    }

    /**
     * The banner list reaches updateBanner only when response, data and list are all non-null; an
     * empty list still arrives there, and updateBanner ignores it.
     */
    public void fetchSpecSaleList() {
        LiveSpecSaleRequest request = new LiveSpecSaleRequest();
        request.setCallBack(new AbsRequestCallback<SHResponse<LiveSpecSaleEntity>>() {
            @Override
            public void onResponseSuccess(SHResponse<LiveSpecSaleEntity> response) {
                if (response != null && response.isSuccess) {
                    if (response.data != null) {
                        if (response.data.getLiveBannerList() != null) {
                            viewModel.updateBanner(response.data.getLiveBannerList());
                        }
                    }
                }
            }
        });
        request.start();
    }

    /**
     * One JoinLiveRequest is created lazily and kept across calls; each call sets a new callback
     * that captures this call's noteId, for use in joinLiveSuccess.
     */
    public void requestJoinLive(final String noteId) {
        if (joinLiveRequest == null) {
            joinLiveRequest = new JoinLiveRequest();
        }
        joinLiveRequest.setCallBack(new AbsRequestCallback<SHResponse<JoinLiveEntity>>() {
            @Override
            public void onResponseSuccess(SHResponse<JoinLiveEntity> response) {
                // A null response shows a fixed generic error message.
                if (response == null) {
                    viewModel.showError("系统异常，请稍后尝试!");
                    return;
                }
                if (response.isSuccess && response.data != null) {
                    viewModel.joinLiveSuccess(response.data, noteId);
                } else {
                    viewModel.showError(response.msg);
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
                // On error, the message is taken from the presenter's inherited response field,
                // and only when that field is set.
                if (DarenIndexLivePresenter.this.response != null) {
                    viewModel.showError(DarenIndexLivePresenter.this.response.msg);
                }
            }
        });
        joinLiveRequest.requestJoinLive(noteId);
    }
}
