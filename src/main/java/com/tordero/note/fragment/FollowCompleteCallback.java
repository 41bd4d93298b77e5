/*
 * Implements the adapter's completion callback for a follow by forwarding the note info captured
 * at creation to onFollowComplete. onComplete takes no arguments, so the captured note is the only
 * context the adapter receives.
 */
package com.tordero.note.fragment;

import com.tordero.note.entities.NoteListEntity;

/**
 * Forwards follow completion to the adapter.
 */
final class FollowCompleteCallback implements DarenIndexInfoAdapter.OnCompleteCallback {
    private final DarenIndexInfoAdapter adapter;
    private final NoteListEntity.NoteBaseInfoEntity noteInfo;

    private FollowCompleteCallback(DarenIndexInfoAdapter adapter, NoteListEntity.NoteBaseInfoEntity noteInfo) {
        this.adapter = adapter;
        this.noteInfo = noteInfo;
    }

    public static DarenIndexInfoAdapter.OnCompleteCallback create(DarenIndexInfoAdapter adapter, NoteListEntity.NoteBaseInfoEntity noteInfo) {
        return new FollowCompleteCallback(adapter, noteInfo);
    }

    @Override
    public void onComplete() {
        DarenIndexInfoAdapter.onFollowComplete(adapter, noteInfo);
    }
}
