/*
 * Decides once, just before the content text is drawn, whether the text gets an expand control,
 * then toggles it on clicks. The mask's visibility is the shared state: visible means the text is
 * collapsed to four lines, and gone means it is expanded.
 */
package com.tordero.note;

import android.view.View;
import android.view.ViewTreeObserver;

class CollapsibleContentPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final NoteContentModel model;

    CollapsibleContentPreDrawListener(NoteContentModel model) {
        this.model = model;
    }

    @Override
    public boolean onPreDraw() {
        // Three laid-out lines hide both the control and the mask; seven lines show both.
        if (model.contentTxt.getLineCount() <= 4) {
            model.contentControl.setVisibility(View.GONE);
            model.contentMask.setVisibility(View.GONE);
        } else {
            model.contentControl.setVisibility(View.VISIBLE);
            model.contentMask.setVisibility(View.VISIBLE);
            model.contentControl.setOnClickListener(CollapsibleContentClickListener.create(this));
        }

        // Removing itself makes this run only once, and returning false cancels this frame so the
        // next one draws with the new visibilities.
        model.contentTxt.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }

    static void handleExpandClick(CollapsibleContentPreDrawListener listener, View v) {
        if (listener.model.contentMask.getVisibility() == View.GONE) {
            listener.model.contentTxt.setMaxLines(4);
            listener.model.contentMask.setVisibility(View.VISIBLE);
            listener.model.contentControl.setText("显示全文");
        } else {
            listener.model.contentTxt.setMaxLines(Integer.MAX_VALUE);
            listener.model.contentMask.setVisibility(View.GONE);
            listener.model.contentControl.setText("收回");
        }
    }
}
