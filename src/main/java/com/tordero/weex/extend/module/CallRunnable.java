/*
 * Runnable that, when run, passes the module, a result string, a response JSONObject and the JS
 * callback captured by create to ShopModule._lambda$call$1. It holds the same four values as
 * PayResultRunnable, but it delegates rather than parsing the string itself.
 */
package com.tordero.weex.extend.module;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

final class CallRunnable implements Runnable {
    private final ShopModule module;
    private final String resultData;
    private final JSONObject jsonObject;
    private final JSCallback callback;

    private CallRunnable(ShopModule module, String resultData, JSONObject jsonObject, JSCallback callback) {
        this.module = module;
        this.resultData = resultData;
        this.jsonObject = jsonObject;
        this.callback = callback;
    }

    public static Runnable create(ShopModule module, String resultData, JSONObject jsonObject, JSCallback callback) {
        return new CallRunnable(module, resultData, jsonObject, callback);
    }

    @Override
    public void run() {
            ShopModule._lambda$call$1(module, resultData, jsonObject, callback);
    }
}
