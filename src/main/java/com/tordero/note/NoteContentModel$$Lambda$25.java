/*
 * Holds a NoteContentModel, a NoteListEntity and a NoteBaseInfoEntity. On each click it forwards
 * them and the view to the static _lambda$showDataSuccess$29.
 */
package com.tordero.note;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

final class NoteContentModel$$Lambda$25 implements View.OnClickListener {
    private final NoteContentModel arg$1;
    private final NoteListEntity arg$2;
    private final NoteListEntity.NoteBaseInfoEntity arg$3;

    private NoteContentModel$$Lambda$25(NoteContentModel noteContentModel, NoteListEntity noteListEntity, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity) {
        this.arg$1 = noteContentModel;
        this.arg$2 = noteListEntity;
        this.arg$3 = noteBaseInfoEntity;
    }

    public static View.OnClickListener lambdaFactory$(NoteContentModel noteContentModel, NoteListEntity noteListEntity, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity) {
        // Its fields and factory match those of NoteContentModel$$Lambda$24. Only the target
        // handler differs, so the listener chosen decides which action runs for the same pair of
        // entities.
        return new NoteContentModel$$Lambda$25(noteContentModel, noteListEntity, noteBaseInfoEntity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The order is model, list, base info, then view.
        NoteContentModel._lambda$showDataSuccess$29(this.arg$1, this.arg$2, this.arg$3, view);
    }
}
