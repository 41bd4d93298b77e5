/*
 * Delete listener for CommentContentView that captures a NoteContentModel, a UserInfoVOEntity and
 * a CurrentUserEntity. Each delete click sends those, the view and the five strings it receives to
 * the static _lambda$showDataSuccess$24.
 */
package com.tordero.note;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.view.CommentContentView;

final class NoteContentModel$$Lambda$20 implements CommentContentView.OnItemClickDeleteListener {
    private final NoteContentModel arg$1;
    private final NoteListEntity.UserInfoVOEntity arg$2;
    private final NoteListEntity.CurrentUserEntity arg$3;

    /**
     * All three references are final and are set only here, so every click sees the same captured
     * objects.
     */
    private NoteContentModel$$Lambda$20(NoteContentModel noteContentModel, NoteListEntity.UserInfoVOEntity userInfoVOEntity, NoteListEntity.CurrentUserEntity currentUserEntity) {
        this.arg$1 = noteContentModel;
        this.arg$2 = userInfoVOEntity;
        this.arg$3 = currentUserEntity;
    }

    public static CommentContentView.OnItemClickDeleteListener lambdaFactory$(NoteContentModel noteContentModel, NoteListEntity.UserInfoVOEntity userInfoVOEntity, NoteListEntity.CurrentUserEntity currentUserEntity) {
        return new NoteContentModel$$Lambda$20(noteContentModel, userInfoVOEntity, currentUserEntity);
    }

    @Override // com.tordero.note.view.CommentContentView.OnItemClickDeleteListener
    public void onItemDeleteClick(View view, String str, String str2, String str3, String str4, String str5) {
        // The order is model, user info, current user, view, then the five strings as supplied.
        // Since the strings share one type, an accidental swap would compile but pass mismatched
        // values.
        NoteContentModel._lambda$showDataSuccess$24(this.arg$1, this.arg$2, this.arg$3, view, str, str2, str3, str4, str5);
    }
}
