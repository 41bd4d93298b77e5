/*
 * Provides no-op defaults for page, JavaScript, file-chooser, request and scroll events of an
 * SHWebView, so a subclass overrides only the events it needs. Boolean hooks return false and
 * request hooks return null, and the constructor keeps the Activity in a protected field for
 * subclasses.
 */
package com.tordero.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;

/**
 * Desc : 网页回调接口
 */

public class SHWebViewCallBack {
    protected Activity activity;

    public SHWebViewCallBack(Activity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SHWebView view, int progress) {
    }

    public void onReceivedTitle(SHWebView view, String title) {

    }

    public void onReceivedError(SHWebView view, Uri failingUrl, int statusCode, String description) {

    }

    /**
     * @param webview
     * @param url 当前加载成功 url
     */
    public void onPageFinished(SHWebView webview, String url) {

    }

    public void onPageStarted(SHWebView view, String url, Bitmap favicon) {
    }

    /**
     * Defaults to false; a subclass returns true to claim the key event.
     */
    public boolean shouldOverrideKeyEvent(SHWebView view, KeyEvent event) {
        return false;
    }

    public boolean shouldOverrideUrlLoading(SHWebView view, String url) {
        return false;
    }

    public void onReceivedSslError(SHWebView view, SslErrorHandler handler, SslError error) {
    }

    public boolean onJsAlert(SHWebView view, String url, String message, JsResult result) {
        return false;
    }

    /**
     *
     * @param webView
     * @param url：当前正在加载的 url
     * 加载的时候回调此方法
     */
    public void onLoadResource(SHWebView webView, String url) {
    }

    /**
     * Empty by default, so uploadFile is never invoked unless a subclass handles it.
     */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {

    }

    /**
     * Desc : 进入此方法说明开始加载url
     * @param view
     * @param url
     * @return null 表示正常走 loadUrl，否则返回一个缓存的 response
     */
    public WebResourceResponse shouldInterceptRequest(SHWebView view, String url) {
        return null;
    }

    /**
     * Request-object variant of the string-URL hook above; both default to null, so a subclass
     * wanting interception may need to override both.
     */
    public WebResourceResponse shouldInterceptRequest(SHWebView view, WebResourceRequest request) {
        return null;
    }

    /**
     * Receives the new and old horizontal and vertical scroll offsets; nothing happens by default.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {

    }

}
