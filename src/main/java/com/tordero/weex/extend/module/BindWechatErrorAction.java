/*
 * Adapts an RxJava error callback for the bind step. create keeps a response JSONObject and a JS
 * callback. call casts each error to Throwable and passes all three to
 * ShopModule._lambda$bindWechat$11.
 */
package com.tordero.weex.extend.module;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import rx.functions.Action1;

final class BindWechatErrorAction implements Action1 {
    private final JSONObject jsonObject;
    private final JSCallback callback;

    private BindWechatErrorAction(JSONObject jsonObject, JSCallback callback) {
        this.jsonObject = jsonObject;
        this.callback = callback;
    }

    public static Action1 create(JSONObject jsonObject, JSCallback callback) {
        return new BindWechatErrorAction(jsonObject, callback);
    }

    @Override
    public void call(Object error) {
            // The cast throws ClassCastException if the stream delivers a value that is not a
            // Throwable.
            ShopModule._lambda$bindWechat$11(jsonObject, callback, (Throwable) error);
    }
}
