/*
 * Click listener capturing a NoteContentModel, a NoteListEntity and its NoteBaseInfoEntity. Each
 * tap passes the three, plus the tapped view, to the static _lambda$showDataSuccess$28.
 */
package com.tordero.note;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

final class NoteContentModel$$Lambda$24 implements View.OnClickListener {
    private final NoteContentModel arg$1;
    private final NoteListEntity arg$2;
    private final NoteListEntity.NoteBaseInfoEntity arg$3;

    private NoteContentModel$$Lambda$24(NoteContentModel noteContentModel, NoteListEntity noteListEntity, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity) {
        this.arg$1 = noteContentModel;
        this.arg$2 = noteListEntity;
        this.arg$3 = noteBaseInfoEntity;
    }

    public static View.OnClickListener lambdaFactory$(NoteContentModel noteContentModel, NoteListEntity noteListEntity, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity) {
        // A new instance per call. The two entities are held as passed, with no null check, so the
        // handler must cope with whatever was supplied.
        return new NoteContentModel$$Lambda$24(noteContentModel, noteListEntity, noteBaseInfoEntity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The argument order is model, list, base info, then view.
        NoteContentModel._lambda$showDataSuccess$28(this.arg$1, this.arg$2, this.arg$3, view);
    }
}
