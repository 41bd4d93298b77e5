package com.tordero.note;

import com.tordero.network.base.BaseRequest;
import com.tordero.note.entities.JoinLiveEntity;
import com.tordero.note.entities.LiveNoteEntity;
import com.tordero.note.entities.UnreadMsgEntity;
import com.tordero.note.request.JoinLiveRequest;
import com.tordero.note.request.JudgeKOLRequest;
import com.tordero.note.request.LiveNoteRequest;
import com.tordero.note.request.MessageUnreadRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;

public class DarenIndexPresenter extends BasePresenter<DarenIndexModel, SHResponse> {
    private MessageUnreadRequest messageUnreadRequest;
    private LiveNoteRequest liveNoteRequest;
    private JudgeKOLRequest judgeKOLRequest;
    private JoinLiveRequest joinLiveRequest;

    public DarenIndexPresenter(DarenIndexModel viewModel) {
        super(viewModel);
    }

    @Override
    public void responseSuccess(SHResponse shResponse) {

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
                    viewModel.showIndexError("系统异常，请稍后重试");
                } else {
                    if (response.isSuccess && response.data != null) {
                        viewModel.showUnreadMsgData(response.data);
                    } else {
                        viewModel.showIndexError(response.msg);
                    }
                }
            }
        });
        messageUnreadRequest.requestUnreadMsg();
    }

    /**
     * 判断是否是kol
     */
    public void requestJudgeKOL() {
        if (judgeKOLRequest == null) {
            judgeKOLRequest = new JudgeKOLRequest();
        }
        judgeKOLRequest.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {

            @Override
            public void onResponseSuccess(SHResponse<Object> response) {
                if (response == null) {
                    viewModel.showIndexError("系统异常，请稍后重试");
                } else {
                    if (response.isSuccess && response.data != null) {
                        viewModel.storageKOL(response.data);
                    } else {
                        viewModel.showIndexError(response.msg);
                    }
                }
            }
        });
        judgeKOLRequest.requestJudgeKOL();
    }

    /**
     * 弹框检测liveNote
     */
    public void requestLiveNote() {
        if (liveNoteRequest == null) {
            liveNoteRequest = new LiveNoteRequest();
        }
        liveNoteRequest.setCallBack(new AbsRequestCallback<SHResponse<LiveNoteEntity>>() {
            @Override
            public void onResponseSuccess(SHResponse<LiveNoteEntity> response) {
                if (response == null) {
                    viewModel.showIndexError("系统异常，请稍后重试");
                } else {
                    if (response.count != 0) {
                        if (response.count == 1 && response.isSuccess && response.data != null) {//count = 1显示Dialog
                            viewModel.showLiveNoteDialog(response.data);
                        } else {
                            viewModel.showIndexError(response.msg);
                        }
                    }
                }
            }
        });
        liveNoteRequest.requestUnreadMsg();
    }

    /**
     * 加入一场直播
     */
    public void requestJoinLive(final String noteId) {
        if (joinLiveRequest == null) {
            joinLiveRequest = new JoinLiveRequest();
        }
        joinLiveRequest.setCallBack(new AbsRequestCallback<SHResponse<JoinLiveEntity>>() {
            @Override
            public void onResponseSuccess(SHResponse<JoinLiveEntity> response) {
                if (response == null) {
                    viewModel.showIndexError("系统异常，请稍后尝试!");
                } else {
                    if (response.isSuccess && response.data != null) {
                        viewModel.joinLiveSuccess(response.data, noteId);
                    } else {
                        viewModel.showIndexError(response.msg);
                    }
                }
            }

            @Override
            public void onResponseError(int statusCode) {
                super.onResponseError(statusCode);
                if (DarenIndexPresenter.this.response != null){
                    viewModel.showIndexError(DarenIndexPresenter.this.response.msg);
                }
            }
        });
        joinLiveRequest.requestJoinLive(noteId);
    }

    @Override
    public BaseRequest getRequest() {
        return null;
    }
}
