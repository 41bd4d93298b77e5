/*
 * Links the live-note editing screen to local draft storage and to the server. Draft calls go
 * straight to NoteStorageManager and report back to the view model, while fetch, publish and
 * upload calls go through request objects, most of them created on first use and then reused.
 * Video upload takes two steps: a server request returns upload credentials and a video id, then
 * the VOD client sends the file, and only its success passes the id to the caller. Upload results
 * reach callers through the listener interfaces, and null stands for every failure.
 */
package com.tordero.note;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.tordero.network.base.BaseRequest;
import com.tordero.note.entities.LiveChatEntity;
import com.tordero.note.entities.NoteEntity;
import com.tordero.note.entities.VideoResponseEntity;
import com.tordero.note.model.LiveHostInfo;
import com.tordero.note.request.LiveHostInfoRequest;
import com.tordero.note.request.NoteGetRequest;
import com.tordero.note.request.NotePublishRequest;
import com.tordero.note.request.ShopRequest;
import com.tordero.note.request.SimpleSpuGetRequest;
import com.tordero.note.request.UploadImageRequest;
import com.tordero.note.request.UploadVideoRequest;
import com.tordero.note.storage.NoteStorageManager;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;

import java.io.File;
import java.util.List;

public class LiveEditPresenter extends BasePresenter<LiveEditViewModel, SHResponse> {

    private SimpleSpuGetRequest mSimpleSpuGetRequest;
    private NoteGetRequest mNoteGetRequest;
    private NotePublishRequest mNotePublishRequest;
    private UploadVideoRequest mUploadVideoRequest;
    private UploadImageRequest mUploadImageRequest;
    /**
     * VOD client reused for all video uploads; uploadVideo re-initialises it with a new callback
     * each time.
     */
    private final VODUploadClient uploader;

    public LiveEditPresenter(@NonNull Context context, @NonNull LiveEditViewModel vm) {
        super(vm);
        uploader = new VODUploadClientImpl(context);
        // Files are sent in parts of 1024 * 1024 bytes (1 MiB).
        uploader.setPartSize(1024 * 1024L);
    }

    @Override
    public BaseRequest getRequest() {
        return null;
    }

    @Override
    public void responseSuccess(SHResponse shResponse) {
    }

    public void getDraftNoteInfo() {
        // Reads the stored live draft synchronously and passes whatever storage returns straight
        // to the view model.
        NoteEntity noteEntity = NoteStorageManager.getLiveNote();
        viewModel.noteDraftGetSuccess(noteEntity);
    }

    public void saveDraftNote(NoteEntity info) {
        NoteStorageManager.saveLiveNote(info);
        viewModel.saveSuccess();
    }

    public void deleteLiveNoteProducts() {
        // Clears only the stored products of the live draft and, unlike the other draft methods,
        // tells the view model nothing.
        NoteStorageManager.deleteLiveNoteProducts();
    }

    public void deleteDraftNote() {
        NoteStorageManager.deleteLiveNote();
        viewModel.deleteSuccess();
    }

    private ShopRequest shopRequest;


    public void getNoteInfo(String note_id) {
        if (mNoteGetRequest == null) {
            mNoteGetRequest = new NoteGetRequest();
            // The callback is attached only when the request is first created, so it serves every
            // later call; a null response, or one that failed or has no data, goes to
            // noteGetFaile.
            mNoteGetRequest.setCallBack(new AbsRequestCallback<SHResponse<NoteEntity>>() {
                @Override
                public void onResponseSuccess(@NonNull SHResponse<NoteEntity> response) {
                    if (response == null) {
                        viewModel.noteGetFaile("哎呀！获取笔记失败了！");
                        return;
                    }
                    NoteEntity data = response.data;
                    if (response.isSuccess && data != null) {
                        viewModel.noteGetSuccess(data);
                    } else {
                        viewModel.noteGetFaile(response.msg);
                    }
                }
            });
        }
        mNoteGetRequest.getNoteInfo(note_id);
    }

    public void publishNote(String noteId, @Nullable List<String> images, @Nullable String videoId, String content,
                            boolean isMark, int spuId, int actionCode, int sync, String atUsers, int isLive, String couponIds) {
        if (mNotePublishRequest == null) {
            mNotePublishRequest = new NotePublishRequest();
            mNotePublishRequest.setCallBack(new AbsRequestCallback<SHResponse<LiveChatEntity>>() {
                @Override
                public void onResponseSuccess(@NonNull SHResponse<LiveChatEntity> response) {
                    if (response == null) {
                        viewModel.publishFaile("哎呀！发布失败了！");
                        return;
                    }
                    if (!response.isSuccess) {
                        viewModel.publishFaile(response.msg);
                        return;
                    }
                    // A successful response without data reports nothing, neither success nor
                    // failure.
                    if (response.data != null) {
                        viewModel.publishSuccess(response.data);
                    }
                }
            });
        }
        // Joins the image URLs with commas and drops the trailing comma: ["a", "b"] gives "a,b",
        // and a null or empty list sends an empty string.
        StringBuilder sb = new StringBuilder();
        if (images != null) {
            for (String s : images) {
                sb.append(s).append(",");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
        }
        mNotePublishRequest.publishNote(noteId, sb.toString(), videoId, content, isMark, spuId, actionCode, sync, atUsers, isLive, couponIds);
    }

    public void uploadVideo(String filePath, @NonNull final OnVideoListener listener) {
        // A blank path or a missing file finishes with null at once, with no network call.
        if (TextUtils.isEmpty(filePath)) {
            listener.onFinish(null);
            return;
        }
        final File file = new File(filePath);
        if (!file.exists()) {
            listener.onFinish(null);
            return;
        } else {
            if (mUploadVideoRequest == null) {
                mUploadVideoRequest = new UploadVideoRequest();
            }
            // Unlike the note requests, the callback is replaced on every call because it captures
            // this call's file and listener.
            mUploadVideoRequest.setCallBack(new AbsRequestCallback<SHResponse<VideoResponseEntity>>() {
                @Override
                public void onResponseError(int msgCode) {
                    super.onResponseError(msgCode);
                    listener.onFinish(null);
                }

                @Override
                public void onResponseSuccess(@NonNull final SHResponse<VideoResponseEntity> response) {
                    // This first response carries the upload auth, the address and the video id;
                    // the file upload starts only after it succeeds.
                    if (response.isSuccess) {
                        VODUploadCallback callback = new VODUploadCallback() {
                            @Override
                            public void onUploadSucceed(UploadFileInfo info) {
                                final VideoResponseEntity data = response.data;
                                if (data != null) {
                                    // The id handed on comes from the first server response, not
                                    // from the VOD upload result.
                                    listener.onFinish(data.videoId);
                                } else {
                                    listener.onFinish(null);
                                }
                            }

                            @Override
                            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                                listener.onFinish(null);
                            }

                            @Override
                            public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                                // The VOD client gets the auth and address from the first response
                                // at upload start; without data the listener gets null.
                                final VideoResponseEntity data = response.data;
                                if (data != null) {
                                    uploader.setUploadAuthAndAddress(uploadFileInfo, data.uploadAuth, data.uploadAddress);
                                } else {
                                    listener.onFinish(null);
                                }
                            }
                        };
                        // init must come before addFile and start, and it installs this call's
                        // callback on the shared client.
                        uploader.init(callback);
                        VodInfo vodInfo = new VodInfo();
                        vodInfo.setTitle("视频");
                        uploader.addFile(file.getAbsolutePath(), vodInfo);
                        uploader.start();
                    } else {
                        listener.onFinish(null);
                    }
                }
            });
            // Asks the server for upload credentials using only the file name; the VOD client
            // sends the file contents later.
            mUploadVideoRequest.publishVideo(file.getName());
        }
    }

    public void handleUploadImage(String image, final OnFinishListener listener) {
        // An empty path reports a publish failure to the view model and never calls the listener,
        // so a caller waiting on onFinish gets no answer in that case.
        if (TextUtils.isEmpty(image)) {
            viewModel.publishFaile("哎呀，发布失败啦！");
        } else {
            if (mUploadImageRequest == null) {
                mUploadImageRequest = new UploadImageRequest();
            }
            // Adds the file as the multipart part "file" on the reused request, then replaces the
            // callback and starts the request.
            mUploadImageRequest.addFile("file", new File(image));
            mUploadImageRequest.setCallBack(new AbsRequestCallback<SHResponse<String>>() {
                @Override
                public void onResponseSuccess(@NonNull SHResponse<String> response) {
                    // isSuccess is not checked here; the listener receives response.data as it is.
                    listener.onFinish(response.data);
                }

                @Override
                public void onResponseError(int msgCode) {
                    super.onResponseError(msgCode);
                    listener.onFinish(null);
                }
            });
            mUploadImageRequest.start();
        }
    }

    public void fetchLiveInfo() {
        // Makes a new request on each call; only a successful response with data reaches the view
        // model, and failures are dropped without notice.
        final LiveHostInfoRequest request = new LiveHostInfoRequest();
        request.setCallBack(new AbsRequestCallback<SHResponse<LiveHostInfo>>() {
            @Override
            public void onResponseSuccess(SHResponse<LiveHostInfo> response) {
                if (response != null && response.isSuccess && response.data != null) {
                    viewModel.notifyLiveInfo(response.data);
                }
            }
        });
        request.start();
    }

    public interface OnFinishListener {
        /**
         * Receives response.data from the image upload, or null after a request error.
         */
        void onFinish(String s);
    }

    public interface OnVideoListener {
        /**
         * Receives the server-issued video id after the upload finishes, or null if any step
         * fails.
         */
        void onFinish(String videoId);
    }
}
