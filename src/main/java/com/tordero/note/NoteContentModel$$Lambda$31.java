/*
 * DarenIndexInfoAdapter completion callback that captures a NoteContentModel and a
 * NoteBaseInfoEntity. When the adapter reports completion, both are passed to the static
 * _lambda$null$14.
 */
package com.tordero.note;

import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.fragment.DarenIndexInfoAdapter;

final class NoteContentModel$$Lambda$31 implements DarenIndexInfoAdapter.OnCompleteCallback {
    private final NoteContentModel arg$1;
    private final NoteListEntity.NoteBaseInfoEntity arg$2;

    private NoteContentModel$$Lambda$31(NoteContentModel noteContentModel, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity) {
        this.arg$1 = noteContentModel;
        this.arg$2 = noteBaseInfoEntity;
    }

    public static DarenIndexInfoAdapter.OnCompleteCallback lambdaFactory$(NoteContentModel noteContentModel, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity) {
        // Each call builds a callback tied to one base-info entity, so the completion always acts
        // on the entity captured here.
        return new NoteContentModel$$Lambda$31(noteContentModel, noteBaseInfoEntity);
    }

    @Override // com.tordero.note.fragment.DarenIndexInfoAdapter.OnCompleteCallback
    public void onComplete() {
        // Takes no input from the adapter. Everything the handler receives was fixed when the
        // callback was created.
        NoteContentModel._lambda$null$14(this.arg$1, this.arg$2);
    }
}
