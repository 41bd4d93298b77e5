/*
 * Wraps one fragment and one image string as a Callable, so the work in
 * LiveRoomChatFragment._lambda$setBlurImage$20 can run wherever the Callable is submitted. Each
 * call passes the two captured values in and returns that method's result unchanged.
 */
package com.tordero.livechat.module.ui.fragment;

import java.util.concurrent.Callable;

final class BlurImageCallable implements Callable {
    private final LiveRoomChatFragment fragment;
    private final String image;

    private BlurImageCallable(LiveRoomChatFragment liveRoomChatFragment, String image) {
        this.fragment = liveRoomChatFragment;
        this.image = image;
    }

    public static Callable lambdaFactory$(LiveRoomChatFragment liveRoomChatFragment, String image) {
        return new BlurImageCallable(liveRoomChatFragment, image);
    }

    @Override
    public Object call() throws Exception {
        return LiveRoomChatFragment._lambda$setBlurImage$20(this.fragment, this.image);
    }
}
