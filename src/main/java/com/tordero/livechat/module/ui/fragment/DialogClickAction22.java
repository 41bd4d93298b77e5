/*
 * Dialog click listener that holds no state and forwards the clicked view and dialog to
 * LiveRoomChatFragment._lambda$null$22.
 */
package com.tordero.livechat.module.ui.fragment;

import android.view.View;

import com.tordero.livechat.module.dialog.NormalAlertDialog;

final class DialogClickAction22 implements NormalAlertDialog.OnDialogClickListener {
    private static final DialogClickAction22 instance = new DialogClickAction22();

    private DialogClickAction22() {
    }

    /**
     * Hands out one shared instance, because nothing differs between uses.
     */
    public static NormalAlertDialog.OnDialogClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onClick(View view, NormalAlertDialog normalAlertDialog) {
        LiveRoomChatFragment._lambda$null$22(view, normalAlertDialog);
    }
}
