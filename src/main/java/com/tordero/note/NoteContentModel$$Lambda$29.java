/*
 * RxJava Action1 that holds a NoteContentModel and hands each emitted item, as a RefreshEvent, to
 * the static _lambda$null$16.
 */
package com.tordero.note;

import com.tordero.shop.common.event.RefreshEvent;

import rx.functions.Action1;

final class NoteContentModel$$Lambda$29 implements Action1 {
    private final NoteContentModel arg$1;

    private NoteContentModel$$Lambda$29(NoteContentModel noteContentModel) {
        this.arg$1 = noteContentModel;
    }

    public static Action1 lambdaFactory$(NoteContentModel noteContentModel) {
        return new NoteContentModel$$Lambda$29(noteContentModel);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The cast accepts only RefreshEvent or its subtypes. Any other emitted object throws
        // ClassCastException here, before the handler runs.
        NoteContentModel._lambda$null$16(this.arg$1, (RefreshEvent) obj);
    }
}
