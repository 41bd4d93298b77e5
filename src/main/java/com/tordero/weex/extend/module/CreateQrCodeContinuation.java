/*
 * Bolts continuation that passes the finished task, with the JS callback captured by create, to
 * ShopModule._lambda$createQRCodeImage$15. It returns that method's value as the continuation's
 * result.
 */
package com.tordero.weex.extend.module;

import bolts.Continuation;
import bolts.Task;

import com.taobao.weex.bridge.JSCallback;

final class CreateQrCodeContinuation implements Continuation {
    private final JSCallback callback;

    private CreateQrCodeContinuation(JSCallback callback) {
        this.callback = callback;
    }

    public static Continuation create(JSCallback callback) {
        return new CreateQrCodeContinuation(callback);
    }

    @Override
    public Object then(Task task) throws Exception {
        return ShopModule._lambda$createQRCodeImage$15(callback, task);
    }
}
