/*
 * Stateless bolts Continuation that hands each finished Task to
 * LiveRoomChatFragment._lambda$setBlurImage$21. It captures nothing, so the factory always returns
 * one shared instance.
 */
package com.tordero.livechat.module.ui.fragment;

import bolts.Continuation;
import bolts.Task;

final class BlurImageContinuation implements Continuation {
    private static final BlurImageContinuation instance = new BlurImageContinuation();

    private BlurImageContinuation() {
    }

    public static Continuation lambdaFactory$() {
        return instance;
    }

    @Override
    public Object then(Task task) throws Exception {
        return LiveRoomChatFragment._lambda$setBlurImage$21(task);
    }
}
