/*
 * Delete listener for CommentContentView that captures a NoteContentModel, the UserInfoVOEntity
 * and the CurrentUserEntity. When delete is clicked, it forwards those, the clicked view and five
 * strings to the static _lambda$showDataSuccess$21.
 */
package com.tordero.note;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.view.CommentContentView;

final class NoteContentModel$$Lambda$17 implements CommentContentView.OnItemClickDeleteListener {
    private final NoteContentModel arg$1;
    private final NoteListEntity.UserInfoVOEntity arg$2;
    private final NoteListEntity.CurrentUserEntity arg$3;

    /**
     * The two user entities are kept as separate fields, so the handler receives both and can
     * compare them.
     */
    private NoteContentModel$$Lambda$17(NoteContentModel noteContentModel, NoteListEntity.UserInfoVOEntity userInfoVOEntity, NoteListEntity.CurrentUserEntity currentUserEntity) {
        this.arg$1 = noteContentModel;
        this.arg$2 = userInfoVOEntity;
        this.arg$3 = currentUserEntity;
    }

    public static CommentContentView.OnItemClickDeleteListener lambdaFactory$(NoteContentModel noteContentModel, NoteListEntity.UserInfoVOEntity userInfoVOEntity, NoteListEntity.CurrentUserEntity currentUserEntity) {
        return new NoteContentModel$$Lambda$17(noteContentModel, userInfoVOEntity, currentUserEntity);
    }

    @Override // com.tordero.note.view.CommentContentView.OnItemClickDeleteListener
    public void onItemDeleteClick(View view, String str, String str2, String str3, String str4, String str5) {
        // The final call order is model, user info, current user, view, then the five strings in
        // the order the view gave them. Because all five share the String type, swapping any two
        // would still compile but would pass the wrong values.
        NoteContentModel._lambda$showDataSuccess$21(this.arg$1, this.arg$2, this.arg$3, view, str, str2, str3, str4, str5);
    }
}
