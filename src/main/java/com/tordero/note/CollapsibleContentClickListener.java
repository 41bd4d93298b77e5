/*
 * Passes a click on the expand control to CollapsibleContentPreDrawListener.handleExpandClick,
 * along with the listener that holds the shared NoteContentModel, so every click toggles the same
 * text view.
 */
package com.tordero.note;

import android.view.View;

final class CollapsibleContentClickListener implements View.OnClickListener {
    private final CollapsibleContentPreDrawListener listener;

    private CollapsibleContentClickListener(CollapsibleContentPreDrawListener listener) {
        this.listener = listener;
    }

    public static View.OnClickListener create(CollapsibleContentPreDrawListener listener) {
        return new CollapsibleContentClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        CollapsibleContentPreDrawListener.handleExpandClick(listener, v);
    }
}
