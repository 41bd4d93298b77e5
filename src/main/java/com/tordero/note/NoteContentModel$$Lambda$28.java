/*
 * Click listener keeping a NoteContentModel; every tap calls the static _lambda$appendComment$32
 * with that model and the view.
 */
package com.tordero.note;

import android.view.View;

final class NoteContentModel$$Lambda$28 implements View.OnClickListener {
    private final NoteContentModel arg$1;

    private NoteContentModel$$Lambda$28(NoteContentModel noteContentModel) {
        this.arg$1 = noteContentModel;
    }

    public static View.OnClickListener lambdaFactory$(NoteContentModel noteContentModel) {
        // A new listener per call, bound to the given model. The model is not null-checked.
        return new NoteContentModel$$Lambda$28(noteContentModel);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NoteContentModel._lambda$appendComment$32(this.arg$1, view);
    }
}
