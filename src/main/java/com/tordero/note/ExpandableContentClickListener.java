/*
 * Passes a click on the expand control to ExpandableContentPreDrawListener.handleExpandClick,
 * along with the listener that holds the shared model, so every click toggles the same text view.
 */
package com.tordero.note;

import android.view.View;

final class ExpandableContentClickListener implements View.OnClickListener {
    private final ExpandableContentPreDrawListener listener;

    private ExpandableContentClickListener(ExpandableContentPreDrawListener listener) {
        this.listener = listener;
    }

    public static View.OnClickListener create(ExpandableContentPreDrawListener listener) {
        return new ExpandableContentClickListener(listener);
    }

    @Override
    public void onClick(View view) {
        ExpandableContentPreDrawListener.handleExpandClick(listener, view);
    }
}
