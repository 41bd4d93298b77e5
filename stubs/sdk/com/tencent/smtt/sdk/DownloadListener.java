/*
 * Stand-in for Tencent X5 (TBS) web view SDK: told when the page starts a file download.
 */
package com.tencent.smtt.sdk;

public interface DownloadListener {

    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
