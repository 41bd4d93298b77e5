/*
 * Holds a NoteContentModel and a NoteBaseInfoEntity, and forwards each click to the static
 * _lambda$showDataSuccess$12 with those two values followed by the view.
 */
package com.tordero.note;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

final class NoteContentModel$$Lambda$12 implements View.OnClickListener {
    private final NoteContentModel arg$1;
    private final NoteListEntity.NoteBaseInfoEntity arg$2;

    private NoteContentModel$$Lambda$12(NoteContentModel noteContentModel, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity) {
        this.arg$1 = noteContentModel;
        this.arg$2 = noteBaseInfoEntity;
    }

    /**
     * The only way to build this listener, since the constructor is private. Each call gives an
     * independent object bound to the arguments passed in.
     */
    public static View.OnClickListener lambdaFactory$(NoteContentModel noteContentModel, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity) {
        return new NoteContentModel$$Lambda$12(noteContentModel, noteBaseInfoEntity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NoteContentModel._lambda$showDataSuccess$12(this.arg$1, this.arg$2, view);
    }
}
