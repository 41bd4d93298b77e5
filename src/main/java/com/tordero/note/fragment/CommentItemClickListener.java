/*
 * Forwards a comment view's item clicks to the adapter's static onCommentClick. It passes along
 * the adapter captured at creation and the control code of the clicked item.
 */
package com.tordero.note.fragment;

import com.tordero.note.view.CommentView;

final class CommentItemClickListener implements CommentView.OnItemClickListener {

    private final DarenIndexInfoAdapter adapter;

    private CommentItemClickListener(DarenIndexInfoAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The constructor is private, so this factory is the only way to build one, and it returns the
     * result typed as the view's listener interface.
     */
    public static CommentView.OnItemClickListener create(DarenIndexInfoAdapter adapter) {
        return new CommentItemClickListener(adapter);
    }

    @Override
    public void onItemClick(String controlCode) {
        DarenIndexInfoAdapter.onCommentClick(adapter, controlCode);
    }
}
