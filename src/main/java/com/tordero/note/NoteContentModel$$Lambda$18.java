/*
 * Item-click listener for CommentContentView that keeps one NoteContentModel and sends each
 * clicked item's String to the static _lambda$showDataSuccess$22.
 */
package com.tordero.note;

import com.tordero.note.view.CommentContentView;

final class NoteContentModel$$Lambda$18 implements CommentContentView.OnItemClickListener {
    private final NoteContentModel arg$1;

    private NoteContentModel$$Lambda$18(NoteContentModel noteContentModel) {
        this.arg$1 = noteContentModel;
    }

    public static CommentContentView.OnItemClickListener lambdaFactory$(NoteContentModel noteContentModel) {
        return new NoteContentModel$$Lambda$18(noteContentModel);
    }

    @Override // com.tordero.note.view.CommentContentView.OnItemClickListener
    public void onItemClick(String str) {
        // The string passes straight through with no checks, so empty or null values reach the
        // handler unchanged.
        NoteContentModel._lambda$showDataSuccess$22(this.arg$1, str);
    }
}
