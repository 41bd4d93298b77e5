/*
 * Click listener binding a NoteContentModel to one NoteListEntity. Every tap forwards both, with
 * the tapped view last, to the static _lambda$showDataSuccess$25.
 */
package com.tordero.note;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

final class NoteContentModel$$Lambda$21 implements View.OnClickListener {
    private final NoteContentModel arg$1;
    private final NoteListEntity arg$2;

    private NoteContentModel$$Lambda$21(NoteContentModel noteContentModel, NoteListEntity noteListEntity) {
        this.arg$1 = noteContentModel;
        this.arg$2 = noteListEntity;
    }

    /**
     * Builds a new listener per call. The list entity is held by reference, so any changes made to
     * it before the click are visible to the handler.
     */
    public static View.OnClickListener lambdaFactory$(NoteContentModel noteContentModel, NoteListEntity noteListEntity) {
        return new NoteContentModel$$Lambda$21(noteContentModel, noteListEntity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NoteContentModel._lambda$showDataSuccess$25(this.arg$1, this.arg$2, view);
    }
}
