/*
 * Routes links clicked in the shop's web pages and opens the system file picker for uploads.
 * shouldOverrideUrlLoading returns false for empty and http(s) URLs so the web view loads them
 * itself, sends app-scheme URLs to SHJump, and hands any other scheme to an app that resolves an
 * ACTION_VIEW intent.
 */
package com.tordero.shop.module.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.sdk.ValueCallback;
import com.tordero.shop.common.SHIntent;
import com.tordero.shop.common.SHJump;
import com.tordero.webview.SHWebView;
import com.tordero.webview.SHWebViewCallBack;

/**
 * 商城网页的回调：http(s) 链接留在网页里加载，app 自己的 scheme 链接打开对应页面，
 * 其它 scheme（tel:、weixin:…）交给系统；选文件时打开系统文件选择（结果码 9998）。
 */
public class WebViewCallBackImp extends SHWebViewCallBack {

    /**
     * Request code for startActivityForResult; the hosting activity has to match it in
     * onActivityResult to receive the picked file.
     */
    public static final int FILE_CHOOSER_REQUEST = 9998;

    public WebViewCallBackImp(Activity activity) {
        super(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(SHWebView view, String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        if (SHIntent.isNative(url)) {
            SHJump.openUrl(activity, url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // An intent that no app can handle would throw if started, so it is checked first. An
            // unhandled scheme is still consumed, because the method returns true either way.
            if (SHJump.isIntentValid(activity, intent)) {
                activity.startActivity(intent);
            }
        }
        return true;
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
    }
}
