/*
 * POST request that sends a video file name to the video upload endpoint and parses the reply into
 * a VideoResponseEntity.
 */
package com.tordero.note.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.note.entities.VideoResponseEntity;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;

/**
 * 视频上传
 */

public class UploadVideoRequest extends SHPostRequest<VideoResponseEntity> {
    @Override
    protected Class<VideoResponseEntity> getDataClass() {
        return VideoResponseEntity.class;
    }

    @Override
    protected TypeReference<VideoResponseEntity> getDataTypeReference() {
        return new TypeReference<VideoResponseEntity>() {
        };
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/video/upload";
    }

    /**
     * Clears earlier parameters, then sends a fixed title of 视频 together with the given fileName;
     * only the name goes out as a parameter, not the file itself.
     */
    public void publishVideo(String fileName) {
        clearParams();
        addParam("title","视频");
        addParam("fileName",fileName);
        start();
    }
}
