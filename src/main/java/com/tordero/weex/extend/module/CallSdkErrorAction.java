/*
 * Stateless error handler. create always returns one shared instance, whose call casts each error
 * to Throwable and passes it to ShopModule._lambda$callSdk$9.
 */
package com.tordero.weex.extend.module;

import rx.functions.Action1;

final class CallSdkErrorAction implements Action1 {
    private static final CallSdkErrorAction instance = new CallSdkErrorAction();

    private CallSdkErrorAction() {
    }

    public static Action1 create() {
        return instance;
    }

    @Override
    public void call(Object error) {
            ShopModule._lambda$callSdk$9((Throwable) error);
    }
}
