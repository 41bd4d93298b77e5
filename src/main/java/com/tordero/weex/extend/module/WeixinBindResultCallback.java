/*
 * Reports the outcome of a Weixin bind attempt to script by writing isSuccess and msg into the
 * shared jsonObject and invoking the callback. Only the success path also tears down the module's
 * weixinBindSubscription and calls destroyRequest on the WeixinBind. The failure and error paths
 * leave both in place.
 */
package com.tordero.weex.extend.module;

import com.alibaba.fastjson.JSONObject;
import com.tordero.shop.module.account.weixin.WeixinBind;
import com.tordero.shop.module.account.weixin.WeixinBindCallback;
import com.taobao.weex.bridge.JSCallback;

class WeixinBindResultCallback implements WeixinBindCallback {
    final ShopModule shopModule;
    final JSONObject jsonObject;
    final JSCallback callback;
    final WeixinBind weixinBind;

    WeixinBindResultCallback(ShopModule shopModule, JSONObject jsonObject, JSCallback callback, WeixinBind weixinBind) {
        this.shopModule = shopModule;
        this.jsonObject = jsonObject;
        this.callback = callback;
        this.weixinBind = weixinBind;
    }

    @Override
    public void wxBindSuccess(String msg) {
        jsonObject.put("isSuccess", true);
        jsonObject.put("msg", msg);
        callback.invoke(jsonObject);
        // Unsubscribing and clearing the field stops further bind events from reaching the module.
        // The null and isUnsubscribed checks skip this when the subscription is absent or already
        // ended.
        if (shopModule.weixinBindSubscription != null && !shopModule.weixinBindSubscription.isUnsubscribed()) {
            shopModule.weixinBindSubscription.unsubscribe();
            shopModule.weixinBindSubscription = null;
        }
        weixinBind.destroyRequest();
    }

    @Override
    public void wxBindFailure(String msg) {
        jsonObject.put("isSuccess", false);
        jsonObject.put("msg", msg);
        callback.invoke(jsonObject);
    }

    @Override
    public void wxBindError() {
        jsonObject.put("isSuccess", false);
        // No message arrives in this case, so a fixed prompt asking the user to retry is sent
        // instead.
        jsonObject.put("msg", "微信绑定异常，请重试");
        callback.invoke(jsonObject);
    }
}
