/*
 * Holds a NoteContentModel and a NoteListEntity. On a reply click it passes them, plus the four
 * strings from CommentContentView, to the static _lambda$showDataSuccess$23.
 */
package com.tordero.note;

import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.view.CommentContentView;

final class NoteContentModel$$Lambda$19 implements CommentContentView.OnItemClickReplyListener {
    private final NoteContentModel arg$1;
    private final NoteListEntity arg$2;

    private NoteContentModel$$Lambda$19(NoteContentModel noteContentModel, NoteListEntity noteListEntity) {
        this.arg$1 = noteContentModel;
        this.arg$2 = noteListEntity;
    }

    public static CommentContentView.OnItemClickReplyListener lambdaFactory$(NoteContentModel noteContentModel, NoteListEntity noteListEntity) {
        return new NoteContentModel$$Lambda$19(noteContentModel, noteListEntity);
    }

    @Override // com.tordero.note.view.CommentContentView.OnItemClickReplyListener
    public void onItemReplyClick(String str, String str2, String str3, String str4) {
        // The strings stay in the order the view supplied them. They all share one type, so a
        // reordering here would compile yet hand the handler the wrong values.
        NoteContentModel._lambda$showDataSuccess$23(this.arg$1, this.arg$2, str, str2, str3, str4);
    }
}
