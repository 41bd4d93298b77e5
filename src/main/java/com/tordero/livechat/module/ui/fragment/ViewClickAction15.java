/*
 * View click listener bound to the fragment given to its factory. Each click passes that fragment
 * and the clicked view to LiveRoomChatFragment._lambda$onCreateView$15, where the handling is
 * done.
 */
package com.tordero.livechat.module.ui.fragment;

import android.view.View;

final class ViewClickAction15 implements View.OnClickListener {
    private final LiveRoomChatFragment fragment;

    private ViewClickAction15(LiveRoomChatFragment liveRoomChatFragment) {
        this.fragment = liveRoomChatFragment;
    }

    public static View.OnClickListener lambdaFactory$(LiveRoomChatFragment liveRoomChatFragment) {
        return new ViewClickAction15(liveRoomChatFragment);
    }

    @Override
    public void onClick(View view) {
        LiveRoomChatFragment._lambda$onCreateView$15(this.fragment, view);
    }
}
