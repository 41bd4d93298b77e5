/*
 * Stand-in for the Aliyun VOD upload SDK (see VODUploadClientImpl): what is said about a video.
 */
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
