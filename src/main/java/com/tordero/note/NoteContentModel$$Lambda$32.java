/*
 * Completion callback for DarenIndexInfoAdapter that holds a NoteContentModel and a
 * NoteBaseInfoEntity, and passes both to the static _lambda$null$15 when onComplete fires.
 */
package com.tordero.note;

import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.fragment.DarenIndexInfoAdapter;

final class NoteContentModel$$Lambda$32 implements DarenIndexInfoAdapter.OnCompleteCallback {
    private final NoteContentModel arg$1;
    private final NoteListEntity.NoteBaseInfoEntity arg$2;

    private NoteContentModel$$Lambda$32(NoteContentModel noteContentModel, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity) {
        this.arg$1 = noteContentModel;
        this.arg$2 = noteBaseInfoEntity;
    }

    public static DarenIndexInfoAdapter.OnCompleteCallback lambdaFactory$(NoteContentModel noteContentModel, NoteListEntity.NoteBaseInfoEntity noteBaseInfoEntity) {
        // It has the same shape as NoteContentModel$$Lambda$31. Only the target handler differs,
        // so picking this factory selects the _lambda$null$15 path.
        return new NoteContentModel$$Lambda$32(noteContentModel, noteBaseInfoEntity);
    }

    @Override // com.tordero.note.fragment.DarenIndexInfoAdapter.OnCompleteCallback
    public void onComplete() {
        // The adapter supplies no data. Only the captured model and entity reach the handler.
        NoteContentModel._lambda$null$15(this.arg$1, this.arg$2);
    }
}
