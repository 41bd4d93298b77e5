/*
 * Forwards a reply click, with the captured model and the clicked view, to
 * NoteContentModel.handleReplyClick.
 */
package com.tordero.note;

import android.view.View;

final class ReplyClickListener implements View.OnClickListener {
    private final NoteContentModel model;

    private ReplyClickListener(NoteContentModel model) {
        this.model = model;
    }

    public static View.OnClickListener create(NoteContentModel model) {
        return new ReplyClickListener(model);
    }

    @Override
    public void onClick(View view) {
        NoteContentModel.handleReplyClick(model, view);
    }
}
