package com.tordero.note;

import com.tordero.network.base.BaseRequest;
import com.tordero.note.entities.PersonEntity;
import com.tordero.note.entities.UnreadMsgEntity;
import com.tordero.note.request.FollowRequest;
import com.tordero.note.request.MessageUnreadRequest;
import com.tordero.note.request.PersonInfoRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;

/**
 * Description : presenter
 */

public class DarenPersonPresenter extends BasePresenter<DarenPersonModel, SHResponse> {
    private PersonInfoRequest personInfoRequest;
    private FollowRequest followRequest;
    private MessageUnreadRequest messageUnreadRequest;

    public DarenPersonPresenter(DarenPersonModel viewModel) {
        super(viewModel);
    }

    @Override
    public void responseSuccess(SHResponse shResponse) {

    }

    @Override
    public BaseRequest getRequest() {
        return null;
    }


    /**
     * 关注/取消关注
     */
    public void requestFollow(String userId) {
        if (followRequest == null) {
            followRequest = new FollowRequest();
        }
        followRequest.setCallBack(new AbsRequestCallback<SHResponse<Integer>>() {
            @Override
            public void onResponseSuccess(SHResponse<Integer> response) {
                if (response == null) {
                    viewModel.showFollowError("系统异常，请稍后重试");
                } else {
                    if (response.isSuccess && response.data != null) {
                        viewModel.showFollowSuccess(response.data);
                    } else {
                        viewModel.showFollowError(response.msg);
                    }
                }
            }
        });
        followRequest.requestFollow(userId);
    }

    /**
     * 查询是否有未读的consultation和公告消息
     */
    public void requestUnreadMsg() {
        if (messageUnreadRequest == null) {
            messageUnreadRequest = new MessageUnreadRequest();
        }
        messageUnreadRequest.setCallBack(new AbsRequestCallback<SHResponse<UnreadMsgEntity>>() {
            @Override
            public void onResponseSuccess(SHResponse<UnreadMsgEntity> response) {
                if (response == null) {
                    viewModel.showPersonError("系统异常，请稍后重试");
                } else {
                    if (response.isSuccess && response.data != null) {
                        viewModel.showUnreadMsgData(response.data);
                    } else {
                        viewModel.showPersonError(response.msg);
                    }
                }
            }
        });
        messageUnreadRequest.requestUnreadMsg();
    }

    /**
     * 根据userId，查询用户的个人信息
     */
    public void requestPersonInfoByNum(String userId) {
        if (personInfoRequest == null) {
            personInfoRequest = new PersonInfoRequest();
        }
        personInfoRequest.addParam("userId", userId);
        personInfoRequest.setCallBack(new AbsRequestCallback<SHResponse<PersonEntity>>() {
            @Override
            public void onResponseSuccess(SHResponse<PersonEntity> response) {
                if (response == null) {
                    viewModel.showPersonError("系统异常，请稍后重试");
                } else {
                    if (response.isSuccess && response.data != null) {
                        viewModel.showPersonDataByNum(response.data);
                    } else {
                        viewModel.showPersonError(response.msg);
                    }
                }
            }
        });
        personInfoRequest.start();
    }

    /**
     * 查询用户的个人信息
     */
    public void requestPersonInfo(String userId) {
        if (personInfoRequest == null) {
            personInfoRequest = new PersonInfoRequest();
        }
        personInfoRequest.addParam("userId", userId);
        personInfoRequest.setCallBack(new AbsRequestCallback<SHResponse<PersonEntity>>() {
            @Override
            public void onResponseSuccess(SHResponse<PersonEntity> response) {
                if (response == null) {
                    viewModel.showPersonError("系统异常，请稍后重试");
                } else {
                    if (response.isSuccess && response.data != null) {
                        viewModel.showPersonData(response.data);
                    } else {
                        viewModel.showPersonError(response.msg);
                    }
                }
            }
        });
        personInfoRequest.start();
    }

}
