/*
 * Drives the note editing screen by turning view actions into network requests, local draft
 * storage calls and video uploads, and reports each outcome back through the view model's success
 * and failure methods. Request objects are created lazily and kept in fields for reuse. The note,
 * product and publish requests get their callback only when first created, while the shop and
 * video requests get a new callback on every call. Video upload runs in two stages: a server
 * request first returns upload credentials, then the shared upload client sends the local file and
 * hands a video id to the caller's listener.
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
import com.tordero.note.entities.SimpleShopEntity;
import com.tordero.note.entities.VideoResponseEntity;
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

@SuppressWarnings("unchecked")
public class NoteEditPresenter extends BasePresenter<NoteEditViewModel, SHResponse> {
    /**
     * One upload client, built in the constructor, is shared by every video upload this presenter
     * runs.
     */
    private final VODUploadClient uploader;
    private NoteGetRequest mNoteGetRequest;
    private SimpleSpuGetRequest mSimpleSpuGetRequest;
    private NotePublishRequest mNotePublishRequest;
    private UploadVideoRequest mUploadVideoRequest;
    private ShopRequest shopRequest;

    public NoteEditPresenter(Context context, NoteEditViewModel viewModel) {
        super(viewModel);

        uploader = new VODUploadClientImpl(context);
        // Splits uploads into parts of 1024 × 1024 = 1,048,576 bytes (1 MiB).
        uploader.setPartSize(1024L * 1024L);
    }

    /**
     * Left empty because each request below carries its own callback that handles its results.
     */
    @Override
    public void responseSuccess(SHResponse shResponse) {

    }

    @Override
    public BaseRequest getRequest() {
        return null;
    }

    /**
     * 查询待发表的货品 简单信息
     */
    public void requestShop(int spuId) {
        if (shopRequest == null) {
            shopRequest = new ShopRequest();
        }
        // A new callback is attached on every call. A null response shows a fixed error text. The
        // shop image, minimum price and title are shown only when the response reports success and
        // carries data; otherwise the server message is shown.
        shopRequest.setCallBack(new AbsRequestCallback<SHResponse<SimpleShopEntity>>() {
            @Override
            public void onResponseSuccess(SHResponse<SimpleShopEntity> response) {
                if (response == null) {
                    viewModel.noteGetFaile("系统异常，请稍后重试");
                } else {
                    SimpleShopEntity data = response.data;
                    if (response.isSuccess && data != null) {
                        viewModel.handleShopShow(data.mainImage, data.minPrice, data.productTitle);
                    } else {
                        viewModel.noteGetFaile(response.msg);
                    }
                }
            }
        });
        shopRequest.requestShop(spuId);
    }

    /**
     * 获取草稿箱中的笔记信息
     */
    public void getDraftNoteInfo() {
        // Reads the draft from local storage on the calling thread and passes whatever comes back
        // to the view model unchecked.
        NoteEntity noteEntity = NoteStorageManager.getNote();
        viewModel.noteDraftGetSuccess(noteEntity);
    }

    /**
     * 保存草稿
     */
    public void saveDraftNote(NoteEntity noteEntity) {
        // There is no failure path: saveSuccess is reported as soon as saveNote returns.
        NoteStorageManager.saveNote(noteEntity);
        viewModel.saveSuccess();
    }

    /**
     * 删除草稿
     */
    public void deleteDraftNote() {
        NoteStorageManager.deleteNote();
        viewModel.deleteSuccess();
    }

    /**
     * 获取笔记信息
     */
    public void getNoteInfo(String noteId) {
        // The callback is attached only when the request is first created, so later calls reuse
        // the same handler.
        if (mNoteGetRequest == null) {
            mNoteGetRequest = new NoteGetRequest();
            mNoteGetRequest.setCallBack(new AbsRequestCallback<SHResponse<NoteEntity>>() {
                @Override
                public void onResponseSuccess(SHResponse<NoteEntity> response) {
                    if (response == null) {
                        viewModel.noteGetFaile("哎呀！获取笔记失败了！");
                        return;
                    }
                    NoteEntity noteEntity = response.data;
                    // Success needs both the success flag and non-null data. A successful response
                    // with no data falls to the failure branch and shows the server message.
                    if (response.isSuccess && noteEntity != null) {
                        viewModel.noteGetSuccess(noteEntity);
                    } else {
                        viewModel.noteGetFaile(response.msg);
                    }
                }

            });
        }
        mNoteGetRequest.getNoteInfo(noteId);
    }

    /**
     * 获取货品信息
     */
    public void getSimpleSpu(int spuId) {
        if (mSimpleSpuGetRequest == null) {
            mSimpleSpuGetRequest = new SimpleSpuGetRequest();
            // Same lazy-create pattern as the note request. Product info goes to simpleGetSuccess,
            // but failures use the same note error path.
            mSimpleSpuGetRequest.setCallBack(new AbsRequestCallback<SHResponse<NoteEntity.RecommendInfo>>() {
                @Override
                public void onResponseSuccess(SHResponse<NoteEntity.RecommendInfo> response) {
                    if (response == null) {
                        viewModel.noteGetFaile("哎呀！获取笔记失败了！");
                        return;
                    }
                    NoteEntity.RecommendInfo noteEntity = response.data;
                    if (response.isSuccess && noteEntity != null) {
                        viewModel.simpleGetSuccess(noteEntity);
                    } else {
                        viewModel.noteGetFaile(response.msg);
                    }
                }

            });
        }
        mSimpleSpuGetRequest.getSimpleSpu(spuId);
    }

    /**
     * 发布
     */
    public void publishNote(String noteId, @Nullable List<String> images, @Nullable String video, String content, boolean isMark, int spuId) {
        if (mNotePublishRequest == null) {
            mNotePublishRequest = new NotePublishRequest();
            // Publish success depends only on isSuccess; the response payload is not read.
            mNotePublishRequest.setCallBack(new AbsRequestCallback<SHResponse<LiveChatEntity>>() {
                @Override
                public void onResponseSuccess(SHResponse<LiveChatEntity> response) {
                    if (response == null) {
                        viewModel.publishFaile("哎呀！发布失败了！");
                        return;
                    }
                    if (response.isSuccess) {
                        viewModel.publishSuccess();
                    } else {
                        viewModel.publishFaile(response.msg);
                    }

                }
            });
        }
        // Joins image paths with commas. For example, ["a.jpg","b.jpg"] first builds
        // "a.jpg,b.jpg,", then deleteCharAt drops the trailing comma to give "a.jpg,b.jpg". A null
        // or empty list sends "".
        StringBuilder sb = new StringBuilder();
        if (images != null && images.size() > 0) {
            for (String path : images) {
                sb.append(path);
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        mNotePublishRequest.publishNote(noteId, sb.toString(), video, content, isMark, spuId, 0, 0);
    }

    /**
     * 视频上传
     */
    public void uploadVideo(String videoUrl, @NonNull final OnVideoListener listener) {
        // An empty path or a missing file both report a null video id to the listener without any
        // network call.
        if (TextUtils.isEmpty(videoUrl)) {
            listener.onFinish(null);
            return;
        }
        final File file = new File(videoUrl);
        if (!file.exists()) {
            listener.onFinish(null);
            return;
        }

        if (mUploadVideoRequest == null) {
            mUploadVideoRequest = new UploadVideoRequest();
        }
        // First stage: the server is asked for upload credentials for this file name. The SDK
        // upload starts only inside this callback, once that response arrives.
        mUploadVideoRequest.setCallBack(new AbsRequestCallback<SHResponse<VideoResponseEntity>>() {
            @Override
            public void onResponseSuccess(final SHResponse<VideoResponseEntity> response) {
                if (response != null && response.isSuccess) {
                    // This callback captures the first-stage server response, so the upload stage
                    // uses its credentials and video id.
                    final VODUploadCallback callback = new VODUploadCallback() {
                        @Override
                        public void onUploadSucceed(UploadFileInfo info) {
                            VideoResponseEntity entity = response.data;
                            if (entity != null) {
                                // The video id reported to the caller comes from the server's
                                // credential response, not from the SDK's upload info.
                                listener.onFinish(entity.videoId);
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
                            // When the SDK starts the file, it is given the auth and address from
                            // the server response. If that response has no data, the listener gets
                            // null instead.
                            VideoResponseEntity entity = response.data;
                            if (entity != null) {
                                uploader.setUploadAuthAndAddress(uploadFileInfo, entity.uploadAuth, entity.uploadAddress);
                            } else {
                                listener.onFinish(null);
                            }
                        }
                    };
                    // Order matters: the callback is bound first, then the file is queued by
                    // absolute path with a fixed title, then the upload starts.
                    uploader.init(callback);
                    VodInfo vodInfo = new VodInfo();
                    vodInfo.setTitle("视频");
                    uploader.addFile(file.getAbsolutePath(), vodInfo);
                    uploader.start();
                } else {
                    // A null or unsuccessful credential response ends the flow with a null id.
                    listener.onFinish(null);
                }
            }

            @Override
            public void onResponseError(int errorCode) {
                super.onResponseError(errorCode);
                // A network error on the credential request also reports null, so the caller hears
                // about that case too.
                listener.onFinish(null);
            }
        });
        mUploadVideoRequest.publishVideo(file.getName());
    }

    public void handleUploadImage(String image, final OnFinishListener listener) {
        // An empty path is reported to the view model as a publish failure, and the listener is
        // not called in this case.
        if (TextUtils.isEmpty(image)) {
            viewModel.publishFaile("哎呀，发布失败啦！");
        } else {
            // Each image gets its own new request, which sends the file under the form field
            // "file".
            UploadImageRequest request = new UploadImageRequest();
            request.addFile("file", new File(image));
            request.setCallBack(new AbsRequestCallback<SHResponse<String>>() {
                @Override
                public void onResponseSuccess(SHResponse<String> response) {
                    // The returned string is passed on only for a successful response; a null or
                    // failed response gives null.
                    listener.onFinish(response != null && response.isSuccess ? response.data : null);
                }

                @Override
                public void onResponseError(int errorCode) {
                    super.onResponseError(errorCode);
                    listener.onFinish(null);
                }
            });
            request.start();
        }
    }

    /**
     * Receives the string returned for an uploaded image, or null on failure.
     */
    public interface OnFinishListener {
        void onFinish(String path);
    }

    /**
     * Receives the server-issued video id, or null when any step fails.
     */
    public interface OnVideoListener {
        void onFinish(String videoId);
    }

}
