/*
 * Dialog button listener for NormalAlertDialog that captures a NoteContentModel and two Strings.
 * On a click it forwards them, the clicked view and the dialog itself to the static
 * _lambda$null$6.
 */
package com.tordero.note;

import android.view.View;

import com.tordero.livechat.module.dialog.NormalAlertDialog;

final class NoteContentModel$$Lambda$33 implements NormalAlertDialog.OnDialogClickListener {
    private final NoteContentModel arg$1;
    private final String arg$2;
    private final String arg$3;

    private NoteContentModel$$Lambda$33(NoteContentModel noteContentModel, String str, String str2) {
        this.arg$1 = noteContentModel;
        this.arg$2 = str;
        this.arg$3 = str2;
    }

    /**
     * The two strings are stored in argument order and forwarded in that order. They share one
     * type, so swapping them at the call site would compile but pass the wrong values.
     */
    public static NormalAlertDialog.OnDialogClickListener lambdaFactory$(NoteContentModel noteContentModel, String str, String str2) {
        return new NoteContentModel$$Lambda$33(noteContentModel, str, str2);
    }

    @Override // com.tordero.note.dialog.NormalAlertDialog.OnDialogClickListener
    public void onClick(View view, NormalAlertDialog normalAlertDialog) {
        // Passing the dialog lets the handler act on the exact dialog that was clicked.
        NoteContentModel._lambda$null$6(this.arg$1, this.arg$2, this.arg$3, view, normalAlertDialog);
    }
}
