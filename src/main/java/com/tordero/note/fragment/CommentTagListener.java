/*
 * Turns a comment-view item click into a call on a static adapter method that receives only the
 * clicked text. No note or user is captured, so the instance carries no per-item state.
 */
package com.tordero.note.fragment;

import com.tordero.note.view.CommentView;

/**
 * Forwards comment item clicks to the adapter.
 */
final class CommentTagListener implements CommentView.OnItemClickListener {
    private final DarenIndexInfoAdapter adapter;

    private CommentTagListener(DarenIndexInfoAdapter adapter) {
        this.adapter = adapter;
    }

    public static CommentView.OnItemClickListener create(DarenIndexInfoAdapter adapter) {
        return new CommentTagListener(adapter);
    }

    @Override
    public void onItemClick(String text) {
        DarenIndexInfoAdapter.onCommentTagClick(adapter, text);
    }
}
