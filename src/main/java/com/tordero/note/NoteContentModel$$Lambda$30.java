/*
 * RxJava Action1 bound to a NoteContentModel that forwards each received Throwable to the static
 * _lambda$null$17.
 */
package com.tordero.note;

import rx.functions.Action1;

final class NoteContentModel$$Lambda$30 implements Action1 {
    private final NoteContentModel arg$1;

    private NoteContentModel$$Lambda$30(NoteContentModel noteContentModel) {
        this.arg$1 = noteContentModel;
    }

    public static Action1 lambdaFactory$(NoteContentModel noteContentModel) {
        return new NoteContentModel$$Lambda$30(noteContentModel);
    }

    @Override // rx.functions.Action1
    public void call(Object obj) {
        // The incoming Object is cast to Throwable. A value of any other type throws
        // ClassCastException here.
        NoteContentModel._lambda$null$17(this.arg$1, (Throwable) obj);
    }
}
