/*
 * Stateless Rx error action that casts the emitted object to Throwable and passes it to
 * LiveRoomChatFragment._lambda$init$7. One shared instance serves all callers.
 */
package com.tordero.livechat.module.ui.fragment;

import rx.functions.Action1;

final class InitErrorAction7 implements Action1 {
    private static final InitErrorAction7 instance = new InitErrorAction7();

    private InitErrorAction7() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object error) {
        LiveRoomChatFragment._lambda$init$7((Throwable) error);
    }
}
