/*
 * Dialog click listener that holds no state and forwards the clicked view and dialog to
 * LiveRoomChatFragment._lambda$closeRoom$17.
 */
package com.tordero.livechat.module.ui.fragment;

import android.view.View;

import com.tordero.livechat.module.dialog.NormalAlertDialog;

final class CloseRoomDialogClickAction17 implements NormalAlertDialog.OnDialogClickListener {
    private static final CloseRoomDialogClickAction17 instance = new CloseRoomDialogClickAction17();

    private CloseRoomDialogClickAction17() {
    }

    /**
     * Returns the same shared instance on every call, which works because the listener captures
     * nothing.
     */
    public static NormalAlertDialog.OnDialogClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onClick(View view, NormalAlertDialog normalAlertDialog) {
        LiveRoomChatFragment._lambda$closeRoom$17(view, normalAlertDialog);
    }
}
