/*
 * Presenter for a user's note page that sends network requests and passes their results to the
 * DarenIndexInfoModel view model: deleting notes and comments, collecting, following, starring,
 * joining a live session, posting comments, and loading note lists, banners and live sessions.
 * Each action has its own request field, created on first use and reused. Every call sets a new
 * callback on that request, and the callback captures the call's arguments, so each result goes
 * back to the note or comment that started it. Most callbacks sort a response into three cases:
 * null gives a generic system error, isSuccess gives the success method, and anything else gives
 * the server's msg.
 */
package com.tordero.note.fragment;

import android.text.TextUtils;

import com.tordero.network.base.BaseRequest;
import com.tordero.note.entities.BannerList;
import com.tordero.note.entities.JoinLiveEntity;
import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.helper.LoginHelper;
import com.tordero.note.model.LiveInfo;
import com.tordero.note.request.AllLivingRequest;
import com.tordero.note.request.BannerRequest;
import com.tordero.note.request.CollectionListRequest;
import com.tordero.note.request.CollectionRequest;
import com.tordero.note.request.CommentDeleteRequest;
import com.tordero.note.request.CommentRequest;
import com.tordero.note.request.FollowListRequest;
import com.tordero.note.request.FollowRequest;
import com.tordero.note.request.JoinLiveRequest;
import com.tordero.note.request.NoteDeleteRequest;
import com.tordero.note.request.NoteListRequest;
import com.tordero.note.request.RecommendListRequest;
import com.tordero.note.request.StarRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;

import java.util.ArrayList;
import java.util.List;

public class DarenIndexInfoPresenter extends BasePresenter<DarenIndexInfoModel, SHResponse> {
    /**
     * Request objects kept for reuse, one per action; each stays null until its request method
     * first runs.
     */
    private NoteDeleteRequest noteDeleteRequest;
    private CommentDeleteRequest commentDeleteRequest;
    private CollectionRequest collectionRequest;
    private JoinLiveRequest joinLiveRequest;
    private NoteListRequest noteListRequest;
    private RecommendListRequest recommendListRequest;
    private FollowListRequest followListRequest;
    private CollectionListRequest collectionListRequest;
    private BannerRequest bannerRequest;
    private CommentRequest commentRequest;
    private FollowRequest followRequest;
    private StarRequest starRequest;
    /**
     * Only the view model is stored here, through the base class; no request is sent until a
     * request method is called.
     */
    DarenIndexInfoPresenter(DarenIndexInfoModel viewModel) {
        super(viewModel);
    }

    public void requestDeleteNote(final String noteId) {
        if (noteDeleteRequest == null) {
            noteDeleteRequest = new NoteDeleteRequest();
        }
        // The callback is set again on every call because it captures noteId; without that, a
        // reused request would report a different note's id to noteDeleteSuccess.
        noteDeleteRequest.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> objectSHResponse) {
                if (objectSHResponse == null) {
                    viewModel.showError("系统异常，请稍后尝试!");
                } else if (objectSHResponse.isSuccess) {
                    viewModel.noteDeleteSuccess(noteId);
                } else {
                    viewModel.showError(objectSHResponse.msg);
                }
            }
        });
        noteDeleteRequest.requestDeleteNote(noteId);
    }

    /**
     * Works like requestDeleteNote but for comments, so the view model can drop the comment by its
     * id once the server confirms.
     */
    public void requestDeleteComment(final String commentId) {
        if (commentDeleteRequest == null) {
            commentDeleteRequest = new CommentDeleteRequest();
        }
        commentDeleteRequest.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> objectSHResponse) {
                if (objectSHResponse == null) {
                    viewModel.showError("系统异常，请稍后尝试!");
                } else if (objectSHResponse.isSuccess) {
                    viewModel.commentDeleteSuccess(commentId);
                } else {
                    viewModel.showError(objectSHResponse.msg);
                }
            }
        });
        commentDeleteRequest.requestDeleteComment(commentId);
    }

    /**
     * Returns no shared request; each action in this presenter uses its own request field and
     * callback instead.
     */
    @Override
    public BaseRequest getRequest() {
        return null;
    }

    /**
     * Left empty because every response is handled by the callback of the request that produced
     * it.
     */
    @Override
    public void responseSuccess(SHResponse shResponse) {

    }

    /**
     * The server receives both ids, but the callbacks report only noteId, which is the key the
     * view model uses to update or roll back that note's collect state.
     */
    public void requestCollection(final String noteId, final String userId) {
        if (collectionRequest == null) {
            collectionRequest = new CollectionRequest();
        }
        collectionRequest.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> shResponse) {
                if (shResponse == null) {
                    viewModel.collectionError("系统异常，请稍后尝试!", noteId);
                } else if (shResponse.isSuccess) {
                    viewModel.collectionSuccess(noteId);
                } else {
                    viewModel.collectionError(shResponse.msg, noteId);
                }
            }

            // On a transport or HTTP error the view model gets a null message, so it must handle a
            // missing text. The error code then goes to LoginHelper.handleLogin.
            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
                viewModel.collectionError(null, noteId);
                LoginHelper.handleLogin(errorCode);
            }
        });
        collectionRequest.requestCollection(noteId, userId);
    }

    /**
     * Only userId is sent to the server; noteId is kept solely so the result can be matched to the
     * note on screen.
     */
    public void requestFollow(final String noteId, final String userId) {
        if (followRequest == null) {
            followRequest = new FollowRequest();
        }
        followRequest.setCallBack(new AbsRequestCallback<SHResponse<Integer>>() {
            @Override
            public void onResponseSuccess(SHResponse<Integer> shResponse) {
                if (shResponse == null) {
                    viewModel.followError("系统异常，请稍后尝试!", noteId);
                } else if (shResponse.isSuccess && shResponse.data != null) {
                    viewModel.followSuccess(noteId, shResponse.data);
                } else {
                    viewModel.followError(shResponse.msg, noteId);
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
                viewModel.followError(null, noteId);
                LoginHelper.handleLogin(errorCode);
            }
        });
        followRequest.requestFollow(userId);
    }

    /**
     * Same flow as requestCollection, but for starring: both ids are sent, and results and errors
     * are keyed by noteId.
     */
    public void requestStar(final String noteId, final String userId) {
        if (starRequest == null) {
            starRequest = new StarRequest();
        }
        starRequest.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> shResponse) {
                if (shResponse == null) {
                    viewModel.starError("系统异常，请稍后尝试!", noteId);
                } else if (shResponse.isSuccess) {
                    viewModel.starSuccess(noteId);
                } else {
                    viewModel.starError(shResponse.msg, noteId);
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
                viewModel.starError(null, noteId);
                LoginHelper.handleLogin(errorCode);
            }
        });
        starRequest.requestStar(noteId, userId);
    }

    public void requestJoinLive(final String noteId) {
        if (joinLiveRequest == null) {
            joinLiveRequest = new JoinLiveRequest();
        }
        joinLiveRequest.setCallBack(new AbsRequestCallback<SHResponse<JoinLiveEntity>>() {
            @Override
            public void onResponseSuccess(SHResponse<JoinLiveEntity> shResponse) {
                if (shResponse == null) {
                    viewModel.showError("系统异常，请稍后尝试!");
                } else if (shResponse.isSuccess && shResponse.data != null) {
                    viewModel.joinLiveSuccess(shResponse.data, noteId);
                } else {
                    viewModel.showError(shResponse.msg);
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
                // Falls back to the presenter's last stored response message
                if (DarenIndexInfoPresenter.this.response != null) {
                    viewModel.showError(DarenIndexInfoPresenter.this.response.msg);
                }
            }
        });
        joinLiveRequest.requestJoinLive(noteId);
    }

    /**
     * Sends the list type to its request, all with the same userId and page. For example,
     * selectType 1 goes to the recommend list, and both 3 and 4 load the user's own notes. Any
     * other value reports a list error without sending a request.
     */
    public void requestDataList(int selectType, String userId, int page) {
        switch (selectType) {
            case 0:
                requestFollowList(userId, page);
                break;
            case 1:
                requestRecommentList(userId, page);
                break;
            case 2:
                requestCollectionList(userId, page);
                break;
            case 3:
            case 4:
                requestNoteList(userId, page);
                break;
            default:
                viewModel.showListError("系统异常，请稍后尝试!");

        }
    }

    /**
     * Only content, noteId, userId, isReply and commentedUserId are sent. userName and
     * commentedUserName are held by the callback so the new comment can be shown locally without
     * reloading the list.
     */
    public void requestComment(final String content, final String noteId, final String userId, final String userName, final String isReply, final String commentedUserId, final String commentedUserName){
        if (commentRequest == null) {
            commentRequest = new CommentRequest();
        }
        commentRequest.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> shResponse) {
                if (shResponse == null) {
                    viewModel.showError("系统异常，请稍后尝试!");
                } else if (shResponse.isSuccess) {
                    // On success, data is read as the server's Integer id for the new comment, and
                    // that id is passed to appendComment with the local fields.
                    int id = (Integer) shResponse.data;
                    viewModel.appendComment(content, String.valueOf(noteId), String.valueOf(userId), userName, isReply, commentedUserId, commentedUserName, id);
                }
                else {
                    viewModel.showError(shResponse.msg);
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
                LoginHelper.handleLogin(errorCode);
            }
        });
        commentRequest.requestComment(content, noteId, userId, isReply, commentedUserId);
    }

    /**
     * Loads one page of notes from followed users. Like the three other list methods, it sends
     * results through handleResponse, so every list type ends in showListData or showListError.
     */
    public void requestFollowList(final String userId, int page) {
        if (followListRequest == null) {
            followListRequest = new FollowListRequest();
        }
        followListRequest.setCallBack(new AbsRequestCallback<SHResponse<List<NoteListEntity>>>() {
            @Override
            public void onResponseSuccess(SHResponse<List<NoteListEntity>> listSHResponse) {
                handleResponse(listSHResponse);
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
                LoginHelper.handleLogin(errorCode);
            }
        });
        // Paging parameters are added only for a non-empty userId. The page size is fixed at 10,
        // so page 2 covers items 11 to 20 if paging starts at 1. needReply is sent as the string
        // "5".
        if (!TextUtils.isEmpty(userId)) {
            followListRequest.addParam("userId", userId);
            followListRequest.addParam("page", page);
            followListRequest.addParam("pageSize", 10);
            followListRequest.addParam("needReply", "5");
        }
        followListRequest.start();
    }

    /**
     * Shared by the four list requests. A null data list becomes an empty list, so showListData
     * never gets null, and a successful response with no items still ends any loading state with
     * an empty page.
     */
    private void handleResponse(SHResponse<List<NoteListEntity>> shResponse) {
        if (shResponse == null) {
            viewModel.showListError("系统异常，请稍后尝试!");
        } else {
            List<NoteListEntity> list = shResponse.data;
            if (list == null) {
                list = new ArrayList<>(0);
            }
            if (shResponse.isSuccess) {
                viewModel.showListData(list);
            } else {
                viewModel.showListError(shResponse.msg);
            }
        }
    }

    /**
     * Unlike requestFollowList, it overrides no error handler, so a transport error is left to
     * AbsRequestCallback's default handling and is not passed to the login helper.
     */
    public void requestRecommentList(final String userId, int page) {
        if (recommendListRequest == null) {
            recommendListRequest = new RecommendListRequest();
        }
        recommendListRequest.setCallBack(new AbsRequestCallback<SHResponse<List<NoteListEntity>>>() {
            @Override
            public void onResponseSuccess(SHResponse<List<NoteListEntity>> listSHResponse) {
                handleResponse(listSHResponse);
            }
        });
        if (!TextUtils.isEmpty(userId)) {
            recommendListRequest.addParam("userId", userId);
            recommendListRequest.addParam("page", page);
            recommendListRequest.addParam("pageSize", 10);
            recommendListRequest.addParam("needReply", "5");
        }
        recommendListRequest.start();
    }

    /**
     * Loads the user's collected notes, with the same parameters and handling as the other list
     * requests.
     */
    public void requestCollectionList(final String userId, int page) {
        if (collectionListRequest == null) {
            collectionListRequest = new CollectionListRequest();
        }
        collectionListRequest.setCallBack(new AbsRequestCallback<SHResponse<List<NoteListEntity>>>() {
            @Override
            public void onResponseSuccess(SHResponse<List<NoteListEntity>> listSHResponse) {
                handleResponse(listSHResponse);
            }
        });
        if (!TextUtils.isEmpty(userId)) {
            collectionListRequest.addParam("userId", userId);
            collectionListRequest.addParam("page", page);
            collectionListRequest.addParam("pageSize", 10);
            collectionListRequest.addParam("needReply", "5");
        }
        collectionListRequest.start();
    }

    /**
     * Used for selectType 3 and 4; the request sent is the same for both values.
     */
    public void requestNoteList(final String userId, int page) {
        if (noteListRequest == null) {
            noteListRequest = new NoteListRequest();
        }
        noteListRequest.setCallBack(new AbsRequestCallback<SHResponse<List<NoteListEntity>>>() {
            @Override
            public void onResponseSuccess(SHResponse<List<NoteListEntity>> listSHResponse) {
                handleResponse(listSHResponse);
            }
        });
        if (!TextUtils.isEmpty(userId)) {
            noteListRequest.addParam("userId", userId);
            noteListRequest.addParam("page", page);
            noteListRequest.addParam("pageSize", 10);
            noteListRequest.addParam("needReply", "5");
        }
        noteListRequest.start();
    }
    /**
     * Takes no parameters. Success needs both isSuccess and a non-null list, otherwise the server
     * msg goes to showBannerError.
     */
    public void requestBannerList() {
        if (bannerRequest == null) {
            bannerRequest = new BannerRequest();
        }
        bannerRequest.setCallBack(new AbsRequestCallback<SHResponse<List<BannerList>>>() {
            @Override
            public void onResponseSuccess(SHResponse<List<BannerList>> listSHResponse) {
                if (listSHResponse == null) {
                    viewModel.showBannerError("系统异常，请稍后尝试!");
                } else {
                    List<BannerList> list = listSHResponse.data;
                    if (listSHResponse.isSuccess && list != null) {
                        viewModel.showBannerData(list);
                    } else {
                        viewModel.showBannerError(listSHResponse.msg);
                    }
                }
            }
        });
        bannerRequest.start();
    }

    public void requestAllLiving() {
        // Unlike the other actions, this one builds a new request on every call instead of keeping
        // it in a field.
        AllLivingRequest request = new AllLivingRequest();
        request.setCallBack(new AbsRequestCallback<SHResponse<List<LiveInfo>>>() {
            @Override
            public void onResponseSuccess(SHResponse<List<LiveInfo>> listSHResponse) {
                // Any failure, null response or missing data is silently ignored, so the live list
                // only changes when real data arrives.
                if (listSHResponse != null && listSHResponse.isSuccess && listSHResponse.data != null) {
                    viewModel.showAllLiving(listSHResponse.data);
                }
            }
        });
        request.start();
    }
}
