/*
 * Binds an action sheet to the text it was opened with; picking an item passes that text, the
 * sheet and the item's position to NoteContentModel.handleReplySheetClick.
 */
package com.tordero.note;

import com.tordero.shop.common.view.ActionSheet;

final class ReplySheetItemClickListener implements ActionSheet.ItemClikListener {
    private final NoteContentModel model;
    private final String text;

    private ReplySheetItemClickListener(NoteContentModel model, String text) {
        this.model = model;
        this.text = text;
    }

    public static ActionSheet.ItemClikListener create(NoteContentModel model, String text) {
        return new ReplySheetItemClickListener(model, text);
    }

    @Override
    public void onitemClick(ActionSheet dialog, int position) {
        NoteContentModel.handleReplySheetClick(model, text, dialog, position);
    }
}
