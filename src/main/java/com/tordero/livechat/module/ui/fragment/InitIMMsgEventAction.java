/*
 * Rx Action1 bound to one fragment that casts each emitted object to IMMsgEvent and hands it to
 * LiveRoomChatFragment._lambda$init$6.
 */
package com.tordero.livechat.module.ui.fragment;

import com.tordero.weex.event.IMMsgEvent;

import rx.functions.Action1;

final class InitIMMsgEventAction implements Action1 {
    private final LiveRoomChatFragment fragment;

    private InitIMMsgEventAction(LiveRoomChatFragment liveRoomChatFragment) {
        this.fragment = liveRoomChatFragment;
    }

    public static Action1 lambdaFactory$(LiveRoomChatFragment liveRoomChatFragment) {
        return new InitIMMsgEventAction(liveRoomChatFragment);
    }

    @Override
    public void call(Object event) {
        // An emission of any other type fails here with ClassCastException.
        LiveRoomChatFragment._lambda$init$6(this.fragment, (IMMsgEvent) event);
    }
}
