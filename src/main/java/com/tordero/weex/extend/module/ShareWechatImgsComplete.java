package com.tordero.weex.extend.module;

import android.support.v4.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.tordero.shop.common.view.LoadingView;
import com.taobao.weex.bridge.JSCallback;

/**
 * Completion hook for the image share flow. When onComplete fires, it forwards the loading view,
 * JS callback, response JSONObject, request params and FragmentActivity captured by create to
 * ShopModule._lambda$shareWechatImgs$12. It holds the activity and loading view, which stay
 * reachable as long as this object is. ShareWechatVideosComplete has the same shape for videos.
 */
final class ShareWechatImgsComplete implements ShopModule.OnCompleteCallback {
    private final LoadingView loadingView;
    private final JSCallback callback;
    private final JSONObject jsonObject;
    private final JSONObject params;
    private final FragmentActivity activity;

    private ShareWechatImgsComplete(LoadingView loadingView, JSCallback callback, JSONObject jsonObject, JSONObject params, FragmentActivity activity) {
        this.loadingView = loadingView;
        this.callback = callback;
        this.jsonObject = jsonObject;
        this.params = params;
        this.activity = activity;
    }

    public static ShopModule.OnCompleteCallback create(LoadingView loadingView, JSCallback callback, JSONObject jsonObject, JSONObject params, FragmentActivity activity) {
        return new ShareWechatImgsComplete(loadingView, callback, jsonObject, params, activity);
    }

    @Override
    public void onComplete() {
        ShopModule._lambda$shareWechatImgs$12(loadingView, callback, jsonObject, params, activity);
    }
}
