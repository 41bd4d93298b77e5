/*
 * Dialog click listener that carries a fragment and a text string fixed at creation. Each click
 * forwards both, plus the view and dialog, to LiveRoomChatFragment._lambda$null$23.
 */
package com.tordero.livechat.module.ui.fragment;

import android.view.View;

import com.tordero.livechat.module.dialog.NormalAlertDialog;

final class DialogClickAction23 implements NormalAlertDialog.OnDialogClickListener {
    private final LiveRoomChatFragment fragment;
    /**
     * Set once in the factory, so every click on the same listener reuses this value.
     */
    private final String text;

    private DialogClickAction23(LiveRoomChatFragment liveRoomChatFragment, String text) {
        this.fragment = liveRoomChatFragment;
        this.text = text;
    }

    public static NormalAlertDialog.OnDialogClickListener lambdaFactory$(LiveRoomChatFragment liveRoomChatFragment, String text) {
        return new DialogClickAction23(liveRoomChatFragment, text);
    }

    @Override
    public void onClick(View view, NormalAlertDialog normalAlertDialog) {
        LiveRoomChatFragment._lambda$null$23(this.fragment, this.text, view, normalAlertDialog);
    }
}
