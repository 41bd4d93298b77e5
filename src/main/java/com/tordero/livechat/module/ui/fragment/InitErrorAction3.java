/*
 * Stateless Rx error action that casts the emitted object to Throwable and passes it to
 * LiveRoomChatFragment._lambda$init$3. One shared instance serves all callers.
 */
package com.tordero.livechat.module.ui.fragment;

import rx.functions.Action1;

final class InitErrorAction3 implements Action1 {
    private static final InitErrorAction3 instance = new InitErrorAction3();

    private InitErrorAction3() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object error) {
        LiveRoomChatFragment._lambda$init$3((Throwable) error);
    }
}
