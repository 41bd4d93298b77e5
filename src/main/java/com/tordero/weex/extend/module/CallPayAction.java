/*
 * Receives WxPayEvent values and forwards each one, with the module, response JSONObject and JS
 * callback captured by create, to ShopModule._lambda$call$2. CallPayErrorAction takes the same
 * three arguments for the error path of the stream.
 */
package com.tordero.weex.extend.module;

import com.alibaba.fastjson.JSONObject;
import com.tordero.shop.wxapi.event.WxPayEvent;
import com.taobao.weex.bridge.JSCallback;

import rx.functions.Action1;

final class CallPayAction implements Action1 {
    private final ShopModule module;
    private final JSONObject jsonObject;
    private final JSCallback callback;

    private CallPayAction(ShopModule module, JSONObject jsonObject, JSCallback callback) {
        this.module = module;
        this.jsonObject = jsonObject;
        this.callback = callback;
    }

    public static Action1 create(ShopModule module, JSONObject jsonObject, JSCallback callback) {
        return new CallPayAction(module, jsonObject, callback);
    }

    @Override
    public void call(Object event) {
            ShopModule._lambda$call$2(module, jsonObject, callback, (WxPayEvent) event);
    }
}
