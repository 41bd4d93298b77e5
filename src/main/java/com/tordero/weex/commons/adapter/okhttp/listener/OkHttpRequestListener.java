package com.tordero.weex.commons.adapter.okhttp.listener;

/**
 * Progress callback for the request side. OkHttpResponseListener takes the same arguments for the
 * response.
 */
public interface OkHttpRequestListener {

    /**
     * @param currentBytes 当前传输值
     * @param totalBytes   文件总大小
     * @param done         是否完成（done=true时，传输完毕
     */
    void onRequest(long currentBytes, long totalBytes, boolean done);

}
