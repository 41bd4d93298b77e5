/*
 * Stateless error handler. create always returns one shared instance, whose call casts the error
 * to Throwable for ShopModule._lambda$call$5.
 */
package com.tordero.weex.extend.module;

import rx.functions.Action1;

final class CallErrorAction implements Action1 {
    private static final CallErrorAction instance = new CallErrorAction();

    private CallErrorAction() {
    }

    public static Action1 create() {
        return instance;
    }

    @Override
    public void call(Object error) {
            ShopModule._lambda$call$5((Throwable) error);
    }
}
