/*
 * Item-click listener for RedEnvelopeRecordDialog that forwards the clicked item string to
 * LiveRoomChatFragment._lambda$null$10, together with the fragment captured at creation.
 */
package com.tordero.livechat.module.ui.fragment;

import com.tordero.livechat.module.dialog.RedEnvelopeRecordDialog;

final class RedEnvelopeItemClickListener implements RedEnvelopeRecordDialog.OnItemClickListener {
    private final LiveRoomChatFragment fragment;

    private RedEnvelopeItemClickListener(LiveRoomChatFragment liveRoomChatFragment) {
        this.fragment = liveRoomChatFragment;
    }

    /**
     * Makes a new instance per call, because each listener holds its own fragment.
     */
    public static RedEnvelopeRecordDialog.OnItemClickListener lambdaFactory$(LiveRoomChatFragment liveRoomChatFragment) {
        return new RedEnvelopeItemClickListener(liveRoomChatFragment);
    }

    @Override
    public void onItemClick(String item) {
        LiveRoomChatFragment._lambda$null$10(this.fragment, item);
    }
}
