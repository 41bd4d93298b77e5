/*
 * Click listener that holds a NoteContentModel, a UserInfoVOEntity, a NoteBaseInfoEntity and a
 * RecommendInfoEntity. On tap it forwards all four, with the view last, to the static
 * _lambda$showDataSuccess$27.
 */
package com.tordero.note;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

final class NoteContentModel$$Lambda$23 implements View.OnClickListener {
    private final NoteContentModel arg$1;
    private final NoteListEntity.UserInfoVOEntity arg$2;
    private final NoteListEntity.NoteBaseInfoEntity arg$3;
    private final NoteListEntity.RecommendInfoEntity arg$4;

    /**
     * The fields are set once in declaration order and never reassigned, so the captured
     * combination of user, base info and recommendation stays fixed.
     */
    private NoteContentModel$$Lambda$23(NoteContentModel noteContentModel, NoteListEntity.UserInfoVOEntity userInfoVOEntity, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity, NoteListEntity.RecommendInfoEntity recommendInfoEntity) {
        this.arg$1 = noteContentModel;
        this.arg$2 = userInfoVOEntity;
        this.arg$3 = noteBaseInfoEntity;
        this.arg$4 = recommendInfoEntity;
    }

    public static View.OnClickListener lambdaFactory$(NoteContentModel noteContentModel, NoteListEntity.UserInfoVOEntity userInfoVOEntity, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity, NoteListEntity.RecommendInfoEntity recommendInfoEntity) {
        return new NoteContentModel$$Lambda$23(noteContentModel, userInfoVOEntity, noteBaseInfoEntity, recommendInfoEntity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The order is model, user info, base info, recommend info, then view. It must match the
        // handler's parameters exactly, since nothing here maps arguments by name.
        NoteContentModel._lambda$showDataSuccess$27(this.arg$1, this.arg$2, this.arg$3, this.arg$4, view);
    }
}
