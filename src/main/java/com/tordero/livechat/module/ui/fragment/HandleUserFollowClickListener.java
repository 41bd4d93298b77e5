/*
 * Click listener that fixes an int and a string when it is created. On each click it passes them,
 * with the fragment and the clicked view, to LiveRoomChatFragment._lambda$handleUserFollow$24.
 */
package com.tordero.livechat.module.ui.fragment;

import android.view.View;

final class HandleUserFollowClickListener implements View.OnClickListener {
    private final LiveRoomChatFragment fragment;
    private final int intArg;
    private final String stringArg;

    private HandleUserFollowClickListener(LiveRoomChatFragment liveRoomChatFragment, int intArg, String stringArg) {
        this.fragment = liveRoomChatFragment;
        this.intArg = intArg;
        this.stringArg = stringArg;
    }

    /**
     * Makes a fresh instance per call, so each listener keeps its own int and string values.
     */
    public static View.OnClickListener lambdaFactory$(LiveRoomChatFragment liveRoomChatFragment, int intArg, String stringArg) {
        return new HandleUserFollowClickListener(liveRoomChatFragment, intArg, stringArg);
    }

    @Override
    public void onClick(View view) {
        LiveRoomChatFragment._lambda$handleUserFollow$24(this.fragment, this.intArg, this.stringArg, view);
    }
}
