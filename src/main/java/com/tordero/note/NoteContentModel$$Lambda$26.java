/*
 * Click listener bound to a NoteContentModel, a CurrentUserEntity and a NoteBaseInfoEntity. Every
 * tap passes all three, followed by the view, to the static _lambda$showDataSuccess$30.
 */
package com.tordero.note;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

final class NoteContentModel$$Lambda$26 implements View.OnClickListener {
    private final NoteContentModel arg$1;
    private final NoteListEntity.CurrentUserEntity arg$2;
    private final NoteListEntity.NoteBaseInfoEntity arg$3;

    private NoteContentModel$$Lambda$26(NoteContentModel noteContentModel, NoteListEntity.CurrentUserEntity currentUserEntity, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity) {
        this.arg$1 = noteContentModel;
        this.arg$2 = currentUserEntity;
        this.arg$3 = noteBaseInfoEntity;
    }

    public static View.OnClickListener lambdaFactory$(NoteContentModel noteContentModel, NoteListEntity.CurrentUserEntity currentUserEntity, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity) {
        // Returns a fresh listener holding these exact references. A listener built while
        // CurrentUserEntity is null keeps that null for its whole life.
        return new NoteContentModel$$Lambda$26(noteContentModel, currentUserEntity, noteBaseInfoEntity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The order is model, current user, base info, then view.
        NoteContentModel._lambda$showDataSuccess$30(this.arg$1, this.arg$2, this.arg$3, view);
    }
}
