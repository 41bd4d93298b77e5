/*
 * Error counterpart of CallPayAction. create captures the module, a response JSONObject and the JS
 * callback. call casts the error to Throwable and hands all four to ShopModule._lambda$call$3. A
 * value that is not a Throwable fails the cast with ClassCastException.
 */
package com.tordero.weex.extend.module;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import rx.functions.Action1;

final class CallPayErrorAction implements Action1 {
    private final ShopModule module;
    private final JSONObject jsonObject;
    private final JSCallback callback;

    private CallPayErrorAction(ShopModule module, JSONObject jsonObject, JSCallback callback) {
        this.module = module;
        this.jsonObject = jsonObject;
        this.callback = callback;
    }

    public static Action1 create(ShopModule module, JSONObject jsonObject, JSCallback callback) {
        return new CallPayErrorAction(module, jsonObject, callback);
    }

    @Override
    public void call(Object error) {
            ShopModule._lambda$call$3(module, jsonObject, callback, (Throwable) error);
    }
}
