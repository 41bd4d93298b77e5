/*
 * Click listener that captures a NoteContentModel together with a NoteListEntity and three of its
 * related entities: play info, base info and user info. Every tap passes all five, plus the view,
 * to the static _lambda$showDataSuccess$18.
 */
package com.tordero.note;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

final class NoteContentModel$$Lambda$14 implements View.OnClickListener {
    private final NoteContentModel arg$1;
    private final NoteListEntity arg$2;
    private final NoteListEntity.NoteBaseInfoEntity.PlayInfoEntity arg$3;
    private final NoteListEntity.NoteBaseInfoEntity arg$4;
    private final NoteListEntity.UserInfoVOEntity arg$5;

    /**
     * Stores the arguments in the same order they are later forwarded. The fields are final, so
     * one listener always refers to the same five objects.
     */
    private NoteContentModel$$Lambda$14(NoteContentModel noteContentModel, NoteListEntity noteListEntity, NoteListEntity.NoteBaseInfoEntity.PlayInfoEntity playInfoEntity, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity, NoteListEntity.UserInfoVOEntity userInfoVOEntity) {
        this.arg$1 = noteContentModel;
        this.arg$2 = noteListEntity;
        this.arg$3 = playInfoEntity;
        this.arg$4 = noteBaseInfoEntity;
        this.arg$5 = userInfoVOEntity;
    }

    public static View.OnClickListener lambdaFactory$(NoteContentModel noteContentModel, NoteListEntity noteListEntity, NoteListEntity.NoteBaseInfoEntity.PlayInfoEntity playInfoEntity, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity, NoteListEntity.UserInfoVOEntity userInfoVOEntity) {
        return new NoteContentModel$$Lambda$14(noteContentModel, noteListEntity, playInfoEntity, noteBaseInfoEntity, userInfoVOEntity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The argument order is model, list, play info, base info, user info, then view. The
        // handler's parameter order must match it, because nothing here maps arguments by name.
        NoteContentModel._lambda$showDataSuccess$18(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, view);
    }
}
