/*
 * Click listener holding a NoteContentModel; each tap calls the static _lambda$initListener$1 with
 * the model and the tapped view.
 */
package com.tordero.note;

import android.view.View;

final class NoteContentModel$$Lambda$3 implements View.OnClickListener {
    private final NoteContentModel arg$1;

    private NoteContentModel$$Lambda$3(NoteContentModel noteContentModel) {
        this.arg$1 = noteContentModel;
    }

    public static View.OnClickListener lambdaFactory$(NoteContentModel noteContentModel) {
        // Each call creates a new listener bound to the supplied model.
        return new NoteContentModel$$Lambda$3(noteContentModel);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NoteContentModel._lambda$initListener$1(this.arg$1, view);
    }
}
