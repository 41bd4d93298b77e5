/*
 * Dialog click listener tied to one fragment that passes that fragment, the view and the dialog to
 * LiveRoomChatFragment._lambda$closeRoom$18. Unlike CloseRoomDialogClickAction17, it sends a
 * fragment along with each click.
 */
package com.tordero.livechat.module.ui.fragment;

import android.view.View;

import com.tordero.livechat.module.dialog.NormalAlertDialog;

final class CloseRoomDialogClickAction18 implements NormalAlertDialog.OnDialogClickListener {
    private final LiveRoomChatFragment fragment;

    private CloseRoomDialogClickAction18(LiveRoomChatFragment liveRoomChatFragment) {
        this.fragment = liveRoomChatFragment;
    }

    /**
     * Builds a new instance on every call, since each listener captures its own fragment.
     */
    public static NormalAlertDialog.OnDialogClickListener lambdaFactory$(LiveRoomChatFragment liveRoomChatFragment) {
        return new CloseRoomDialogClickAction18(liveRoomChatFragment);
    }

    @Override
    public void onClick(View view, NormalAlertDialog normalAlertDialog) {
        LiveRoomChatFragment._lambda$closeRoom$18(this.fragment, view, normalAlertDialog);
    }
}
