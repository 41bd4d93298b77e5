/*
 * Routes a CommentContentView item click to NoteContentModel. The single String from the view is
 * passed, unchanged, to the static _lambda$showDataSuccess$19 along with the held model.
 */
package com.tordero.note;

import com.tordero.note.view.CommentContentView;

final class NoteContentModel$$Lambda$15 implements CommentContentView.OnItemClickListener {
    private final NoteContentModel arg$1;

    private NoteContentModel$$Lambda$15(NoteContentModel noteContentModel) {
        this.arg$1 = noteContentModel;
    }

    public static CommentContentView.OnItemClickListener lambdaFactory$(NoteContentModel noteContentModel) {
        return new NoteContentModel$$Lambda$15(noteContentModel);
    }

    @Override // com.tordero.note.view.CommentContentView.OnItemClickListener
    public void onItemClick(String str) {
        // The string is forwarded as received, including null or empty values; this method does no
        // checking.
        NoteContentModel._lambda$showDataSuccess$19(this.arg$1, str);
    }
}
