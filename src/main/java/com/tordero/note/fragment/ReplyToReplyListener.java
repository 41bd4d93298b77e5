/*
 * Forwards a reply click from the comment view, with the captured note, to addReplyToReply. It
 * implements the same interface as AddReplyListener; only its parameter names differ, and the four
 * strings are passed positionally in the order received.
 */
package com.tordero.note.fragment;

import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.view.CommentView;

/**
 * Forwards nested reply clicks to the adapter.
 */
final class ReplyToReplyListener implements CommentView.OnItemClickReplyListener {
    private final DarenIndexInfoAdapter adapter;
    private final NoteListEntity note;

    private ReplyToReplyListener(DarenIndexInfoAdapter adapter, NoteListEntity note) {
        this.adapter = adapter;
        this.note = note;
    }

    public static CommentView.OnItemClickReplyListener create(DarenIndexInfoAdapter adapter, NoteListEntity note) {
        return new ReplyToReplyListener(adapter, note);
    }

    @Override
    public void onItemReplyClick(String commentId, String replierId, String replierName, String replyId) {
        // The adapter gets these as commentId, replierId, replierName, replyId, the same positions
        // AddReplyListener fills with commentId, replyId, nickName, content.
        DarenIndexInfoAdapter.addReplyToReply(adapter, note, commentId, replierId, replierName, replyId);
    }
}
