/*
 * Detaches an SHWebView from its parent, clears its callback and destroys it; null is ignored.
 */
package com.tordero.shop.common.util;

import android.view.ViewGroup;

import com.tordero.webview.SHWebView;

/**
 * 网页视图
 */
public class WebViewUtils {

    /**
     * 从父视图移除并销毁，释放网页占用的资源
     */
    public static void destroyWebView(SHWebView webView) {
        if (webView == null) {
            return;
        }
        // Removed from the hierarchy before destroy, so no parent keeps holding the destroyed
        // view.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.setWebViewCallBack(null);
        webView.destroy();
    }
}
