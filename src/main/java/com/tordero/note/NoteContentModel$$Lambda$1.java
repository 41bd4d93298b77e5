/*
 * Adapts a SwipeRefreshLayout refresh gesture to NoteContentModel: lambdaFactory$ wraps one model
 * instance, and every onRefresh calls initData on that same instance.
 */
package com.tordero.note;

import android.support.v4.widget.SwipeRefreshLayout;

final class NoteContentModel$$Lambda$1 implements SwipeRefreshLayout.OnRefreshListener {
    private final NoteContentModel arg$1;

    private NoteContentModel$$Lambda$1(NoteContentModel noteContentModel) {
        this.arg$1 = noteContentModel;
    }

    public static SwipeRefreshLayout.OnRefreshListener lambdaFactory$(NoteContentModel noteContentModel) {
        return new NoteContentModel$$Lambda$1(noteContentModel);
    }

    @Override // android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        // The held model is not null-checked here, so a null passed to the factory makes this call
        // throw on refresh.
        this.arg$1.initData();
    }
}
