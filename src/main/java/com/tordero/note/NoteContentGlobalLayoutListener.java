/*
 * Forwards each global layout pass of the observed view tree to
 * NoteContentModel.handleGlobalLayout; the listener stays registered until it is removed, so the
 * handler may run many times.
 */
package com.tordero.note;

import android.view.ViewTreeObserver;

final class NoteContentGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final NoteContentModel model;

    private NoteContentGlobalLayoutListener(NoteContentModel model) {
        this.model = model;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(NoteContentModel model) {
        return new NoteContentGlobalLayoutListener(model);
    }

    @Override
    public void onGlobalLayout() {
        NoteContentModel.handleGlobalLayout(model);
    }
}
