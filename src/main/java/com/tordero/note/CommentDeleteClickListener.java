/*
 * Forwards a click on a comment's delete control to NoteContentModel.handleCommentDeleteClick,
 * with the model captured at creation and the clicked view.
 */
package com.tordero.note;

import android.view.View;

final class CommentDeleteClickListener implements View.OnClickListener {
    private final NoteContentModel model;

    private CommentDeleteClickListener(NoteContentModel model) {
        this.model = model;
    }

    public static View.OnClickListener create(NoteContentModel model) {
        return new CommentDeleteClickListener(model);
    }

    @Override
    public void onClick(View v) {
        NoteContentModel.handleCommentDeleteClick(model, v);
    }
}
