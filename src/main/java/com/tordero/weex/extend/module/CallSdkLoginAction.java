/*
 * Receives WeixinLoginEvent values and hands each one, with the module captured by create, to
 * ShopModule._lambda$callSdk$8. No JS callback or response object is held here.
 */
package com.tordero.weex.extend.module;

import com.tordero.shop.wxapi.event.WeixinLoginEvent;

import rx.functions.Action1;

final class CallSdkLoginAction implements Action1 {
    private final ShopModule module;

    private CallSdkLoginAction(ShopModule module) {
        this.module = module;
    }

    public static Action1 create(ShopModule module) {
        return new CallSdkLoginAction(module);
    }

    @Override
    public void call(Object event) {
            ShopModule._lambda$callSdk$8(module, (WeixinLoginEvent) event);
    }
}
