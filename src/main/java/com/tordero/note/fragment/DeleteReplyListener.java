/*
 * Has the same captured state and interface as DeleteCommentListener but routes the delete click
 * to the adapter's deleteReply method instead. The six click arguments are passed through in the
 * order received. This keeps comment id, reply id, nickname, deleter id and content paired as the
 * comment view reports them.
 */
package com.tordero.note.fragment;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.view.CommentView;

/**
 * Forwards delete-reply clicks to the adapter.
 */
final class DeleteReplyListener implements CommentView.OnItemClickDeleteListener {
    private final DarenIndexInfoAdapter adapter;
    private final NoteListEntity.UserInfoVOEntity userInfo;
    private final NoteListEntity.CurrentUserEntity currentUser;

    private DeleteReplyListener(DarenIndexInfoAdapter adapter, NoteListEntity.UserInfoVOEntity userInfo, NoteListEntity.CurrentUserEntity currentUser) {
        this.adapter = adapter;
        this.userInfo = userInfo;
        this.currentUser = currentUser;
    }

    public static CommentView.OnItemClickDeleteListener create(DarenIndexInfoAdapter adapter, NoteListEntity.UserInfoVOEntity userInfo, NoteListEntity.CurrentUserEntity currentUser) {
        return new DeleteReplyListener(adapter, userInfo, currentUser);
    }

    @Override
    public void onItemDeleteClick(View view, String commentId, String replyId, String nickName, String deleterId, String content) {
        // Argument order must match deleteReply's signature. Five of the parameters are Strings,
        // so swapping two of them would still compile.
        DarenIndexInfoAdapter.deleteReply(adapter, userInfo, currentUser, view, commentId, replyId, nickName, deleterId, content);
    }
}
