/*
 * Click listener that holds a NoteContentModel and one UserInfoVOEntity from the moment it is
 * built. On each tap it passes both, plus the tapped view, to the model's static
 * _lambda$showDataSuccess$10.
 */
package com.tordero.note;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

final class NoteContentModel$$Lambda$10 implements View.OnClickListener {
    private final NoteContentModel arg$1;
    private final NoteListEntity.UserInfoVOEntity arg$2;

    private NoteContentModel$$Lambda$10(NoteContentModel noteContentModel, NoteListEntity.UserInfoVOEntity userInfoVOEntity) {
        this.arg$1 = noteContentModel;
        this.arg$2 = userInfoVOEntity;
    }

    /**
     * Each call returns a new listener. The entity is held by reference, so changes made to that
     * object before the click are what the handler sees.
     */
    public static View.OnClickListener lambdaFactory$(NoteContentModel noteContentModel, NoteListEntity.UserInfoVOEntity userInfoVOEntity) {
        return new NoteContentModel$$Lambda$10(noteContentModel, userInfoVOEntity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NoteContentModel._lambda$showDataSuccess$10(this.arg$1, this.arg$2, view);
    }
}
