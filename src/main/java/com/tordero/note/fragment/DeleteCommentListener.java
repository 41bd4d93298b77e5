/*
 * Captures the note author's info and the current user at bind time and hands them, with all six
 * click arguments, to the adapter's deleteComment method. It implements the same interface as
 * DeleteReplyListener and holds the same state. Which of the two classes is created decides which
 * adapter method runs.
 */
package com.tordero.note.fragment;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.view.CommentView;

/**
 * Forwards delete-comment clicks to the adapter.
 */
final class DeleteCommentListener implements CommentView.OnItemClickDeleteListener {
    private final DarenIndexInfoAdapter adapter;
    private final NoteListEntity.UserInfoVOEntity userInfo;
    private final NoteListEntity.CurrentUserEntity currentUser;

    /**
     * Both user objects are stored by reference, so the delete handling sees whatever they hold
     * when the click happens.
     */
    private DeleteCommentListener(DarenIndexInfoAdapter adapter, NoteListEntity.UserInfoVOEntity userInfo, NoteListEntity.CurrentUserEntity currentUser) {
        this.adapter = adapter;
        this.userInfo = userInfo;
        this.currentUser = currentUser;
    }

    public static CommentView.OnItemClickDeleteListener create(DarenIndexInfoAdapter adapter, NoteListEntity.UserInfoVOEntity userInfo, NoteListEntity.CurrentUserEntity currentUser) {
        return new DeleteCommentListener(adapter, userInfo, currentUser);
    }

    @Override
    public void onItemDeleteClick(View view, String commentId, String replyId, String nickName, String deleterId, String content) {
        DarenIndexInfoAdapter.deleteComment(adapter, userInfo, currentUser, view, commentId, replyId, nickName, deleterId, content);
    }
}
