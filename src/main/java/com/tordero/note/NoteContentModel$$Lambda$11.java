/*
 * Click listener that pairs a NoteContentModel with one NoteBaseInfoEntity. On every tap it sends
 * both, with the clicked view last, to the static _lambda$showDataSuccess$11.
 */
package com.tordero.note;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

final class NoteContentModel$$Lambda$11 implements View.OnClickListener {
    private final NoteContentModel arg$1;
    private final NoteListEntity.NoteBaseInfoEntity arg$2;

    private NoteContentModel$$Lambda$11(NoteContentModel noteContentModel, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity) {
        this.arg$1 = noteContentModel;
        this.arg$2 = noteBaseInfoEntity;
    }

    /**
     * Builds a new instance per call. Both references stay fixed for the listener's life because
     * the fields are final and set only in the private constructor.
     */
    public static View.OnClickListener lambdaFactory$(NoteContentModel noteContentModel, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity) {
        return new NoteContentModel$$Lambda$11(noteContentModel, noteBaseInfoEntity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NoteContentModel._lambda$showDataSuccess$11(this.arg$1, this.arg$2, view);
    }
}
