/*
 * Rx Action1 bound to one fragment that casts each emitted object to BackgroundEvent and hands it
 * to LiveRoomChatFragment._lambda$init$0.
 */
package com.tordero.livechat.module.ui.fragment;

import com.tordero.shop.common.app.BackgroundEvent;

import rx.functions.Action1;

final class InitBackgroundEventAction implements Action1 {
    private final LiveRoomChatFragment fragment;

    private InitBackgroundEventAction(LiveRoomChatFragment liveRoomChatFragment) {
        this.fragment = liveRoomChatFragment;
    }

    public static Action1 lambdaFactory$(LiveRoomChatFragment liveRoomChatFragment) {
        return new InitBackgroundEventAction(liveRoomChatFragment);
    }

    @Override
    public void call(Object event) {
        // An emission of any other type fails here with ClassCastException.
        LiveRoomChatFragment._lambda$init$0(this.fragment, (BackgroundEvent) event);
    }
}
