package com.tordero.weex.extend.module;

import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.tordero.shop.common.view.LoadingView;
import com.taobao.weex.bridge.JSCallback;

/**
 * Implements ShopModule.OnCompleteCallback for the video share flow. onComplete passes the loading
 * view, JS callback, response JSONObject, request params and FragmentActivity captured by create
 * to ShopModule._lambda$shareWechatVideos$13. The fields are final, so the values fixed at create
 * are the ones passed. It mirrors ShareWechatImgsComplete and differs only in the target method.
 */
final class ShareWechatVideosComplete implements ShopModule.OnCompleteCallback {
    private final LoadingView loadingView;
    private final JSCallback callback;
    private final JSONObject jsonObject;
    private final JSONObject params;
    private final FragmentActivity activity;

    private ShareWechatVideosComplete(LoadingView loadingView, JSCallback callback, JSONObject jsonObject, JSONObject params, FragmentActivity activity) {
        this.loadingView = loadingView;
        this.callback = callback;
        this.jsonObject = jsonObject;
        this.params = params;
        this.activity = activity;
    }

    public static ShopModule.OnCompleteCallback create(LoadingView loadingView, JSCallback callback, JSONObject jsonObject, JSONObject params, FragmentActivity activity) {
        return new ShareWechatVideosComplete(loadingView, callback, jsonObject, params, activity);
    }

    @Override
    public void onComplete() {
        ShopModule._lambda$shareWechatVideos$13(loadingView, callback, jsonObject, params, activity);
    }
}
