/*
 * Click listener that keeps a NoteContentModel and one RecommendInfoEntity. Each tap hands both,
 * then the view, to the static _lambda$showDataSuccess$26.
 */
package com.tordero.note;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

final class NoteContentModel$$Lambda$22 implements View.OnClickListener {
    private final NoteContentModel arg$1;
    private final NoteListEntity.RecommendInfoEntity arg$2;

    private NoteContentModel$$Lambda$22(NoteContentModel noteContentModel, NoteListEntity.RecommendInfoEntity recommendInfoEntity) {
        this.arg$1 = noteContentModel;
        this.arg$2 = recommendInfoEntity;
    }

    /**
     * Each call captures one RecommendInfoEntity. Making one listener per entity lets each view
     * carry its own entity without extra lookup.
     */
    public static View.OnClickListener lambdaFactory$(NoteContentModel noteContentModel, NoteListEntity.RecommendInfoEntity recommendInfoEntity) {
        return new NoteContentModel$$Lambda$22(noteContentModel, recommendInfoEntity);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        NoteContentModel._lambda$showDataSuccess$26(this.arg$1, this.arg$2, view);
    }
}
