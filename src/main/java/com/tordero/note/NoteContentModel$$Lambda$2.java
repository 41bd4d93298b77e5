/*
 * Click listener holding a NoteContentModel; each tap calls the static _lambda$initView$0 with
 * that model and the tapped view.
 */
package com.tordero.note;

import android.view.View;

final class NoteContentModel$$Lambda$2 implements View.OnClickListener {
    private final NoteContentModel arg$1;

    private NoteContentModel$$Lambda$2(NoteContentModel noteContentModel) {
        this.arg$1 = noteContentModel;
    }

    public static View.OnClickListener lambdaFactory$(NoteContentModel noteContentModel) {
        // Returns a new listener each time, all bound to the same model if given the same
        // argument.
        return new NoteContentModel$$Lambda$2(noteContentModel);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NoteContentModel._lambda$initView$0(this.arg$1, view);
    }
}
