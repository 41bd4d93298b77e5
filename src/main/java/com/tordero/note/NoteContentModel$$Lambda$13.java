/*
 * Click listener bound to a NoteContentModel and a PlayInfoEntity nested in NoteBaseInfoEntity.
 * Each tap forwards both, then the view, to the static _lambda$showDataSuccess$13.
 */
package com.tordero.note;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

final class NoteContentModel$$Lambda$13 implements View.OnClickListener {
    private final NoteContentModel arg$1;
    private final NoteListEntity.NoteBaseInfoEntity.PlayInfoEntity arg$2;

    private NoteContentModel$$Lambda$13(NoteContentModel noteContentModel, NoteListEntity.NoteBaseInfoEntity.PlayInfoEntity playInfoEntity) {
        this.arg$1 = noteContentModel;
        this.arg$2 = playInfoEntity;
    }

    /**
     * A fresh listener per call. The PlayInfoEntity reference is kept as given, and nothing here
     * rejects null, so the handler receives whatever was captured.
     */
    public static View.OnClickListener lambdaFactory$(NoteContentModel noteContentModel, NoteListEntity.NoteBaseInfoEntity.PlayInfoEntity playInfoEntity) {
        return new NoteContentModel$$Lambda$13(noteContentModel, playInfoEntity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NoteContentModel._lambda$showDataSuccess$13(this.arg$1, this.arg$2, view);
    }
}
