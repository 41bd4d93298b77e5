/*
 * Captures one reply's comment id, reply id, nickname and content when an action sheet is built
 * for it. On any item click it forwards them, with the sheet and the chosen index, to
 * onReplyAction. The index is not interpreted here; the adapter decides what each position means.
 */
package com.tordero.note.fragment;

import com.tordero.shop.common.view.ActionSheet;

/**
 * Forwards action-sheet item clicks for replies to the adapter.
 */
final class ReplyActionListener implements ActionSheet.ItemClikListener {
    private final DarenIndexInfoAdapter adapter;
    private final String commentId;
    private final String replyId;
    private final String nickName;
    private final String content;

    /**
     * All four strings share one type, so callers must pass them in this order; a swap would
     * compile silently.
     */
    private ReplyActionListener(DarenIndexInfoAdapter adapter, String commentId, String replyId, String nickName, String content) {
        this.adapter = adapter;
        this.commentId = commentId;
        this.replyId = replyId;
        this.nickName = nickName;
        this.content = content;
    }

    public static ActionSheet.ItemClikListener create(DarenIndexInfoAdapter adapter, String commentId, String replyId, String nickName, String content) {
        return new ReplyActionListener(adapter, commentId, replyId, nickName, content);
    }

    @Override
    public void onitemClick(ActionSheet actionSheet, int index) {
        DarenIndexInfoAdapter.onReplyAction(adapter, commentId, replyId, nickName, content, actionSheet, index);
    }
}
