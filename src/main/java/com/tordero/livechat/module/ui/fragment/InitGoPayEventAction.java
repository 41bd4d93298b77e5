/*
 * Rx Action1 bound to one fragment that casts each emitted object to GoPayEvent and hands it to
 * LiveRoomChatFragment._lambda$init$4.
 */
package com.tordero.livechat.module.ui.fragment;

import com.tordero.weex.event.GoPayEvent;

import rx.functions.Action1;

final class InitGoPayEventAction implements Action1 {
    private final LiveRoomChatFragment fragment;

    private InitGoPayEventAction(LiveRoomChatFragment liveRoomChatFragment) {
        this.fragment = liveRoomChatFragment;
    }

    public static Action1 lambdaFactory$(LiveRoomChatFragment liveRoomChatFragment) {
        return new InitGoPayEventAction(liveRoomChatFragment);
    }

    @Override
    public void call(Object event) {
        // An emission of any other type fails here with ClassCastException.
        LiveRoomChatFragment._lambda$init$4(this.fragment, (GoPayEvent) event);
    }
}
