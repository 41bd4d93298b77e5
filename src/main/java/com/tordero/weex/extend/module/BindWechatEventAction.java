/*
 * Adapts an RxJava Action1 that receives WeixinBindEvent values. create captures the module, a
 * response JSONObject and the JS callback. call casts each event and forwards it with those three
 * to ShopModule._lambda$bindWechat$10. BindWechatErrorAction takes the same JSONObject and
 * callback for the error path.
 */
package com.tordero.weex.extend.module;

import com.alibaba.fastjson.JSONObject;
import com.tordero.shop.module.account.weixin.WeixinBindEvent;
import com.taobao.weex.bridge.JSCallback;

import rx.functions.Action1;

final class BindWechatEventAction implements Action1 {
    private final ShopModule module;
    private final JSONObject jsonObject;
    private final JSCallback callback;

    private BindWechatEventAction(ShopModule module, JSONObject jsonObject, JSCallback callback) {
        this.module = module;
        this.jsonObject = jsonObject;
        this.callback = callback;
    }

    public static Action1 create(ShopModule module, JSONObject jsonObject, JSCallback callback) {
        return new BindWechatEventAction(module, jsonObject, callback);
    }

    @Override
    public void call(Object event) {
            ShopModule._lambda$bindWechat$10(module, jsonObject, callback, (WeixinBindEvent) event);
    }
}
