/*
 * Sends note-related network requests (loading a note, deleting a note or a comment, starring,
 * collecting, following and posting a comment) and passes each outcome to the view model inherited
 * from BasePresenter. Each request object is created on first use and then reused, and every call
 * installs a fresh callback on it before sending, so the latest call's callback is the one
 * attached. The success callbacks share one pattern: a null response shows a fixed system-error
 * message, a response with isSuccess set reports success, and any other response forwards the
 * server's msg.
 */
package com.tordero.note;

import android.content.Context;
import android.text.TextUtils;

import com.tordero.network.base.BaseRequest;
import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.helper.LoginHelper;
import com.tordero.note.request.CollectionRequest;
import com.tordero.note.request.CommentDeleteRequest;
import com.tordero.note.request.CommentRequest;
import com.tordero.note.request.FollowRequest;
import com.tordero.note.request.NoteDeleteRequest;
import com.tordero.note.request.NoteInfoRequest;
import com.tordero.note.request.StarRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;

public class NoteContentPresenter extends BasePresenter<NoteContentModel, SHResponse> {
    /**
     * One request object per operation; each stays null until its method first runs and is reused
     * after that.
     */
    private NoteInfoRequest noteInfoRequest;
    private StarRequest starRequest;
    private CollectionRequest collectionRequest;
    private CommentRequest commentRequest;
    private FollowRequest followRequest;
    private NoteDeleteRequest noteDeleteRequest;
    private CommentDeleteRequest commentDeleteRequest;

    /**
     * The context argument is not stored; only the model is passed on to BasePresenter.
     */
    public NoteContentPresenter(Context context, NoteContentModel model) {
        super(model);
    }

    @Override
    public void responseSuccess(SHResponse response) {
    }

    @Override
    public BaseRequest getRequest() {
        return null;
    }

    public void requestNoteInfo(String noteId, String needReply) {
        if (noteInfoRequest == null) {
            noteInfoRequest = new NoteInfoRequest();
        }
        noteInfoRequest.setCallBack(new AbsRequestCallback<SHResponse<NoteListEntity>>() {
            @Override
            public void onResponseSuccess(SHResponse<NoteListEntity> response) {
                handleResponse(response);
            }

            // A transport error runs the base handling and then passes errCode to LoginHelper; the
            // view gets no error call from this path.
            @Override
            public void onResponseError(int errCode) {
                super.onResponseError(errCode);
                LoginHelper.handleLogin(errCode);
            }
        });
        // Both parameters are added only for a non-empty noteId; with a null or empty noteId the
        // request still starts, but this call adds neither parameter.
        if (!TextUtils.isEmpty(noteId)) {
            noteInfoRequest.addParam("noteId", noteId);
            noteInfoRequest.addParam("needReply", needReply);
        }
        noteInfoRequest.start();
    }

    /**
     * Only the success path is overridden, so a transport error goes to AbsRequestCallback's
     * default handling and the view is not told. On success the view gets back the same noteId
     * that was captured when the call was made.
     */
    public void requestDeleteNote(final String noteId) {
        if (noteDeleteRequest == null) {
            noteDeleteRequest = new NoteDeleteRequest();
        }
        noteDeleteRequest.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> response) {
                if (response == null) {
                    viewModel.showError("系统异常，请稍后尝试!");
                } else {
                    if (response.isSuccess) {
                        viewModel.noteDeleteSuccess(noteId);
                    } else {
                        viewModel.showError(response.msg);
                    }
                }
            }
        });
        noteDeleteRequest.requestDeleteNote(noteId);
    }

    /**
     * Every outcome is reported to the view with noteId. Success calls starSuccess. Otherwise
     * starError gets the server msg, the fixed message for a null response, or null for a
     * transport error, which also passes errCode to LoginHelper.
     */
    public void requestStar(final String noteId, String account) {
        if (starRequest == null) {
            starRequest = new StarRequest();
        }
        starRequest.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> response) {
                if (response == null) {
                    viewModel.starError("系统异常，请稍后尝试!", noteId);
                } else {
                    if (response.isSuccess) {
                        viewModel.starSuccess(noteId);
                    } else {
                        viewModel.starError(response.msg, noteId);
                    }
                }
            }

            @Override
            public void onResponseError(int errCode) {
                super.onResponseError(errCode);
                viewModel.starError(null, noteId);
                LoginHelper.handleLogin(errCode);
            }
        });
        starRequest.requestStar(noteId, account);
    }

    /**
     * Follows the same outcome rules as requestStar, using the collection view callbacks instead.
     */
    public void requestCollection(final String noteId, String account) {
        if (collectionRequest == null) {
            collectionRequest = new CollectionRequest();
        }
        collectionRequest.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> response) {
                if (response == null) {
                    viewModel.collectionError("系统异常，请稍后尝试!", noteId);
                } else {
                    if (response.isSuccess) {
                        viewModel.collectionSuccess(noteId);
                    } else {
                        viewModel.collectionError(response.msg, noteId);
                    }
                }
            }

            @Override
            public void onResponseError(int errCode) {
                super.onResponseError(errCode);
                viewModel.collectionError(null, noteId);
                LoginHelper.handleLogin(errCode);
            }
        });
        collectionRequest.requestCollection(noteId, account);
    }

    /**
     * Only userId is sent, and noteId serves just to tag the view callbacks. Success also needs a
     * non-null Integer in data, which is handed to followSuccess. A response with isSuccess set
     * but null data falls to followError with response.msg.
     */
    public void requestFollow(final String noteId, String userId) {
        if (followRequest == null) {
            followRequest = new FollowRequest();
        }
        followRequest.setCallBack(new AbsRequestCallback<SHResponse<Integer>>() {
            @Override
            public void onResponseSuccess(SHResponse<Integer> response) {
                if (response == null) {
                    viewModel.followError("系统异常，请稍后尝试!", noteId);
                } else {
                    if (response.isSuccess && response.data != null) {
                        viewModel.followSuccess(noteId, response.data);
                    } else {
                        viewModel.followError(response.msg, noteId);
                    }
                }
            }

            @Override
            public void onResponseError(int errCode) {
                super.onResponseError(errCode);
                viewModel.followError(null, noteId);
                LoginHelper.handleLogin(errCode);
            }
        });
        followRequest.requestFollow(userId);
    }

    /**
     * userName and commentUserName are not sent to the server; they are used only to build the
     * local comment through appendComment after success.
     */
    public void requestComment(final String comment, final String noteId, final String account, final String userName, final String isReply, final String commentUserId, final String commentUserName) {
        if (commentRequest == null) {
            commentRequest = new CommentRequest();
        }
        commentRequest.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> response) {
                if (response == null) {
                    viewModel.showError("系统异常，请稍后尝试!");
                } else {
                    if (response.isSuccess) {
                        // The new comment's id comes back in data and is cast to int. noteId and
                        // account are then turned into strings by concatenating them with an empty
                        // string.
                        final int commentId = (int) response.data;
                        viewModel.appendComment(comment, "" + noteId, "" + account, userName,
                                isReply, commentUserId, commentUserName, commentId);
                    } else {
                        viewModel.showError(response.msg);
                    }
                }
            }

            // A failed transport shows nothing to the view; only LoginHelper receives errCode.
            @Override
            public void onResponseError(int errCode) {
                super.onResponseError(errCode);
                LoginHelper.handleLogin(errCode);
            }
        });
        commentRequest.requestComment(comment, noteId, account, isReply, commentUserId);
    }

    /**
     * 请求成功后的对数据进行处理
     */
    private void handleResponse(SHResponse<NoteListEntity> response) {
        // Showing the data needs both isSuccess and a non-null entity; isSuccess with null data
        // goes to showError with response.msg.
        if (response == null) {
            viewModel.showError("系统异常，请稍后尝试!");
        } else {
            NoteListEntity entity = response.data;
            if (response.isSuccess && entity != null) {
                viewModel.showDataSuccess(entity);
            } else {
                viewModel.showError(response.msg);
            }
        }
    }

    /**
     * As in requestDeleteNote, there is no error override, and on success the view is given the
     * same commentId that was passed in.
     */
    public void requestDeleteComment(final String commentId) {
        if (commentDeleteRequest == null) {
            commentDeleteRequest = new CommentDeleteRequest();
        }
        commentDeleteRequest.setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> response) {
                if (response == null) {
                    viewModel.showError("系统异常，请稍后尝试!");
                } else {
                    if (response.isSuccess) {
                        viewModel.commentDeleteSuccess(commentId);
                    } else {
                        viewModel.showError(response.msg);
                    }
                }
            }
        });
        commentDeleteRequest.requestDeleteComment(commentId);
    }
}
