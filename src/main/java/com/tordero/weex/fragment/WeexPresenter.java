/*
 * Uploads images for the weex view model. Each upload builds an UploadImageRequest with form
 * params parsed from a JSON string and an optional file, then reports through OnFinishListener,
 * where null means failure. A single upload passes its response straight to the view model. A
 * multi upload sends one file at a time, starting each next upload from the previous callback, and
 * gives the view model the returned data strings once all files are done. Multi-upload progress is
 * kept in fields, so one chain runs at a time per presenter.
 */
package com.tordero.weex.fragment;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.weex.SHWeexLog;
import com.tordero.weex.request.UploadImageRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeexPresenter extends BasePresenter<WeexViewModel, SHResponse> {

    public WeexPresenter(WeexViewModel viewModel) {
        super(viewModel);
    }

    /**
     * There is no shared request; each upload builds its own in handleUploadImage.
     */
    @Override
    public BaseRequest getRequest() {
        return null;
    }

    @Override
    public void responseSuccess(SHResponse response) {

    }

    @Override
    public boolean requestOnStart() {
        return super.requestOnStart();
    }

    @Override
    protected void showCache() {
        super.showCache();
    }

    private void handleUploadImage(String requestUrl, String portraitFile, String data, final OnFinishListener listener) {
        // Each call builds its own request, for its own requestUrl.
        UploadImageRequest uploadImageRequest = new UploadImageRequest(requestUrl);
        try {
            // Every top-level JSON value becomes a string param; a parse error or a null value
            // throws, which reports null and starts no request.
            JSONObject jsonObj = JSONObject.parseObject(data);
            Map<String, String> params = new HashMap<>();
            for (Map.Entry<String, Object> entry : jsonObj.entrySet()) {
                params.put(entry.getKey(), entry.getValue().toString());
            }
            uploadImageRequest.addParams(params);
        } catch (Exception e) {
            SHWeexLog.e(e);
            listener.onFinish(null);
            return;
        }
        // With a null path the params are sent without a file part.
        if (portraitFile != null) {
            uploadImageRequest.addFile("file", new File(portraitFile));
        }

        uploadImageRequest.setCallBack(new AbsRequestCallback<SHResponse<String>>() {

            @Override
            public void onResponseSuccess(SHResponse<String> response) {
                listener.onFinish(response);
            }

            @Override
            public void onResponseError(int errorCode) {
                // Base error handling runs first, then the failure is reported as null.
                super.onResponseError(errorCode);
                listener.onFinish(null);
            }
        });
        uploadImageRequest.start();
    }

    /**
     * Forwards the response, or null on failure, to the view model.
     */
    public void uploadSingleImage(String requestUrl, String portraitFile, String data) {
        handleUploadImage(requestUrl, portraitFile, data, new OnFinishListener() {
            @Override
            public void onFinish(SHResponse<String> response) {
                ((WeexViewModel) viewModel).uploadSingleImageResponse(response);
            }
        });
    }

    /**
     * State of the running multi upload: the input paths, the returned data collected so far, and
     * the index of the file being uploaded.
     */
    private List<String> mPortraitFiles;
    private List<String> mSuccessFiles;
    private int mIndex;

    /**
     * Resets the shared state; a call made before the previous chain finishes replaces the list
     * and index that chain reads.
     */
    public void uploadMultiImages(String requestUrl, List<String> portraitFiles, String data) {
        this.mPortraitFiles = portraitFiles;
        mIndex = 0;
        mSuccessFiles = new ArrayList<>();
        // nothing to upload: report the empty result right away
        if (portraitFiles.isEmpty()) {
            ((WeexViewModel) viewModel).uploadMultiImagesResponse(mSuccessFiles);
            return;
        }
        uploadImagesItem(requestUrl, data);
    }

    private void uploadImagesItem(final String requestUrl, final String data) {
        // Uploads the file at mIndex; the callback moves the index on and starts the next upload,
        // so the uploads run one after another.
        handleUploadImage(requestUrl, mPortraitFiles.get(mIndex), data, new OnFinishListener() {
            @Override
            public void onFinish(SHResponse<String> response) {
                // Failed or empty responses are skipped; e.g. with 3 files where the second fails,
                // the list holds 2 entries in input order.
                if (response != null && !TextUtils.isEmpty(response.data)) {
                    mSuccessFiles.add(response.data);
                }
                mIndex++;
                // After the last file, the collected list goes to the view model.
                if (mIndex == mPortraitFiles.size()) {
                    ((WeexViewModel) viewModel).uploadMultiImagesResponse(mSuccessFiles);
                } else {
                    uploadImagesItem(requestUrl, data);
                }
            }
        });
    }

    /**
     * A null response means the upload failed or its params could not be parsed.
     */
    public interface OnFinishListener {
        void onFinish(SHResponse<String> response);
    }

}
