/*
 * Binds one note to a reply-click callback. When the comment view reports a reply click, the four
 * strings it supplies go unchanged, together with the captured adapter and note, to a static
 * adapter method.
 */
package com.tordero.note.fragment;

import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.view.CommentView;

/**
 * Forwards reply clicks to the adapter.
 */
final class AddReplyListener implements CommentView.OnItemClickReplyListener {
    private final DarenIndexInfoAdapter adapter;
    private final NoteListEntity note;

    /**
     * Private, so instances come only from create; both references are stored as given.
     */
    private AddReplyListener(DarenIndexInfoAdapter adapter, NoteListEntity note) {
        this.adapter = adapter;
        this.note = note;
    }

    public static CommentView.OnItemClickReplyListener create(DarenIndexInfoAdapter adapter, NoteListEntity note) {
        return new AddReplyListener(adapter, note);
    }

    @Override
    public void onItemReplyClick(String commentId, String replyId, String nickName, String content) {
        DarenIndexInfoAdapter.addReply(adapter, note, commentId, replyId, nickName, content);
    }
}
