/*
 * Bolts continuation that hands the finished task and the JS callback captured by create to
 * ShopModule._lambda$ImageToBlur$17. It returns that value as the result of the continuation.
 */
package com.tordero.weex.extend.module;

import bolts.Continuation;
import bolts.Task;

import com.taobao.weex.bridge.JSCallback;

final class ImageToBlurContinuation implements Continuation {
    private final JSCallback callback;

    private ImageToBlurContinuation(JSCallback callback) {
        this.callback = callback;
    }

    public static Continuation create(JSCallback callback) {
        return new ImageToBlurContinuation(callback);
    }

    @Override
    public Object then(Task task) throws Exception {
        return ShopModule._lambda$ImageToBlur$17(callback, task);
    }
}
