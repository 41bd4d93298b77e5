/*
 * Sends three kinds of requests for DarenFollowModel: a follow toggle, a follow list and a fans
 * list. Each request object is created on first use and reused. Every call installs a fresh
 * callback before sending, so the callback sees that call's arguments. A null response produces a
 * generic message, a success with data goes to the model's success method, and anything else
 * passes the server's msg on. List failures go to showStatusListError, which also undoes the page
 * increment, and follow failures go to showError.
 */
package com.tordero.note.fragment;

import com.tordero.network.base.BaseRequest;
import com.tordero.note.entities.FollowEntity;
import com.tordero.note.request.FansStatusListRequest;
import com.tordero.note.request.FollowRequest;
import com.tordero.note.request.FollowStatusListRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;

import java.util.List;

public class DarenFollowPresenter extends BasePresenter<DarenFollowModel, SHResponse> {

    private FollowRequest followRequest;
    private FollowStatusListRequest followStatusListRequest;
    private FansStatusListRequest fansStatusListRequest;

    @Override
    public BaseRequest getRequest() {
        return null;
    }

    @Override
    public void responseSuccess(SHResponse shResponse) {

    }

    public DarenFollowPresenter(DarenFollowModel viewModel) {
        super(viewModel);
    }

    /**
     * The same call serves both follow and unfollow. The new status comes back as response.data,
     * and followSuccess applies it to matching rows.
     */
    public void requestFollow(final String userId) {
        if (followRequest == null) {
            followRequest = new FollowRequest();
        }
        // Replacing the callback on every call binds it to this call's userId, which followSuccess
        // needs to find the rows.
        followRequest.setCallBack(new AbsRequestCallback<SHResponse<Integer>>() {
            @Override
            public void onResponseSuccess(SHResponse<Integer> response) {
                if (response == null) {
                    viewModel.showError("系统异常，请稍后重试");
                } else if (response.isSuccess && response.data != null) {
                    viewModel.followSuccess(userId, response.data);
                } else {
                    viewModel.showError(response.msg);
                }
            }
        });
        followRequest.requestFollow(userId);
    }

    /**
     * The page is the model's one-based counter, passed through unchanged.
     */
    public void requestFollowStatusList(String userId, int page) {
        if (followStatusListRequest == null) {
            followStatusListRequest = new FollowStatusListRequest();
        }
        followStatusListRequest.setCallBack(new AbsRequestCallback<SHResponse<List<FollowEntity>>>() {
            @Override
            public void onResponseSuccess(SHResponse<List<FollowEntity>> response) {
                if (response == null) {
                    viewModel.showStatusListError("系统异常，请稍后重试");
                } else if (response.isSuccess && response.data != null) {
                    viewModel.showStatusList(response.data);
                } else {
                    viewModel.showStatusListError(response.msg);
                }
            }
        });
        followStatusListRequest.requestFollowStatusList(userId, page);
    }

    /**
     * Mirrors requestFollowStatusList with the fans request. Both feed the same showStatusList, so
     * the two list types share paging and empty handling.
     */
    public void requestFansStatusList(String userId, int page) {
        if (fansStatusListRequest == null) {
            fansStatusListRequest = new FansStatusListRequest();
        }
        fansStatusListRequest.setCallBack(new AbsRequestCallback<SHResponse<List<FollowEntity>>>() {
            @Override
            public void onResponseSuccess(SHResponse<List<FollowEntity>> response) {
                if (response == null) {
                    viewModel.showStatusListError("系统异常，请稍后重试");
                } else if (response.isSuccess && response.data != null) {
                    viewModel.showStatusList(response.data);
                } else {
                    viewModel.showStatusListError(response.msg);
                }
            }
        });
        fansStatusListRequest.requestFansStatusList(userId, page);
    }
}
