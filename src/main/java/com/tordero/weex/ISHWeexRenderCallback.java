package com.tordero.weex;

import android.view.View;

/**
 * Start and end are each reported with a success flag and the url.
 */
public interface ISHWeexRenderCallback {
    /**
     * Weex渲染：开始、失败
     * @param success
     * @param url
     */
    void renderStart(boolean success, String url);

    /**
     * Weex渲染：结束、失败
     * @param success
     * @param url
     */
    void renderEnd(boolean success, String url);

    void viewCreated(View view, String url);
}
