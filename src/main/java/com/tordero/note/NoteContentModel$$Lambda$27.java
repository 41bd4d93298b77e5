/*
 * Click listener that holds a NoteContentModel and passes it, with each tapped view, to the static
 * _lambda$showDataSuccess$31.
 */
package com.tordero.note;

import android.view.View;

final class NoteContentModel$$Lambda$27 implements View.OnClickListener {
    private final NoteContentModel arg$1;

    private NoteContentModel$$Lambda$27(NoteContentModel noteContentModel) {
        this.arg$1 = noteContentModel;
    }

    public static View.OnClickListener lambdaFactory$(NoteContentModel noteContentModel) {
        // Each call builds an independent listener. The private constructor leaves this factory as
        // the only way to create one.
        return new NoteContentModel$$Lambda$27(noteContentModel);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NoteContentModel._lambda$showDataSuccess$31(this.arg$1, view);
    }
}
