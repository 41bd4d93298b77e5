/*
 * Holds no fields, so one instance serves every dialog; a click passes the view and the dialog to
 * NoteContentModel.handleDialogClick.
 */
package com.tordero.note;

import android.view.View;

import com.tordero.livechat.module.dialog.NormalAlertDialog;

final class NoteDialogClickListener implements NormalAlertDialog.OnDialogClickListener {
    private static final NoteDialogClickListener instance = new NoteDialogClickListener();

    private NoteDialogClickListener() {
    }

    /**
     * Every call returns the same instance.
     */
    public static NormalAlertDialog.OnDialogClickListener create() {
        return instance;
    }

    @Override
    public void onClick(View view, NormalAlertDialog dialog) {
        NoteContentModel.handleDialogClick(view, dialog);
    }
}
