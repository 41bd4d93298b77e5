/*
 * Reply listener for CommentContentView that holds a NoteContentModel and a NoteListEntity. When a
 * reply is clicked, it forwards both and the four strings it receives to the static
 * _lambda$showDataSuccess$20.
 */
package com.tordero.note;

import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.view.CommentContentView;

final class NoteContentModel$$Lambda$16 implements CommentContentView.OnItemClickReplyListener {
    private final NoteContentModel arg$1;
    private final NoteListEntity arg$2;

    private NoteContentModel$$Lambda$16(NoteContentModel noteContentModel, NoteListEntity noteListEntity) {
        this.arg$1 = noteContentModel;
        this.arg$2 = noteListEntity;
    }

    public static CommentContentView.OnItemClickReplyListener lambdaFactory$(NoteContentModel noteContentModel, NoteListEntity noteListEntity) {
        return new NoteContentModel$$Lambda$16(noteContentModel, noteListEntity);
    }

    @Override // com.tordero.note.view.CommentContentView.OnItemClickReplyListener
    public void onItemReplyClick(String str, String str2, String str3, String str4) {
        // The four strings keep their positions, so their meaning is whatever CommentContentView
        // supplies and _lambda$showDataSuccess$20 reads; reordering them here would silently mix
        // the values.
        NoteContentModel._lambda$showDataSuccess$20(this.arg$1, this.arg$2, str, str2, str3, str4);
    }
}
