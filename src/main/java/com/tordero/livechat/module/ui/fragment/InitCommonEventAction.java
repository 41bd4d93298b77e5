/*
 * Rx Action1 bound to one fragment that casts each emitted object to CommonEvent and hands it to
 * LiveRoomChatFragment._lambda$init$2.
 */
package com.tordero.livechat.module.ui.fragment;

import com.tordero.shop.common.event.CommonEvent;

import rx.functions.Action1;

final class InitCommonEventAction implements Action1 {
    private final LiveRoomChatFragment fragment;

    private InitCommonEventAction(LiveRoomChatFragment liveRoomChatFragment) {
        this.fragment = liveRoomChatFragment;
    }

    public static Action1 lambdaFactory$(LiveRoomChatFragment liveRoomChatFragment) {
        return new InitCommonEventAction(liveRoomChatFragment);
    }

    @Override
    public void call(Object event) {
        // An emission of any other type fails here with ClassCastException.
        LiveRoomChatFragment._lambda$init$2(this.fragment, (CommonEvent) event);
    }
}
