/*
 * Rx Action1 bound to one fragment that casts each emitted object to BlurImageEvent and passes it,
 * with the fragment, to LiveRoomChatFragment._lambda$onActivityCreated$19.
 */
package com.tordero.livechat.module.ui.fragment;

import com.tordero.livechat.module.event.BlurImageEvent;

import rx.functions.Action1;

final class BlurImageEventAction implements Action1 {
    private final LiveRoomChatFragment fragment;

    private BlurImageEventAction(LiveRoomChatFragment liveRoomChatFragment) {
        this.fragment = liveRoomChatFragment;
    }

    public static Action1 lambdaFactory$(LiveRoomChatFragment liveRoomChatFragment) {
        return new BlurImageEventAction(liveRoomChatFragment);
    }

    @Override
    public void call(Object event) {
        // The cast throws ClassCastException if the subscribed stream emits anything other than a
        // BlurImageEvent.
        LiveRoomChatFragment._lambda$onActivityCreated$19(this.fragment, (BlurImageEvent) event);
    }
}
