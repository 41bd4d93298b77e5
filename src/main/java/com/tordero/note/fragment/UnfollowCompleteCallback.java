/*
 * Implements the adapter's completion callback for an unfollow by forwarding the note info
 * captured at creation to onUnfollowComplete. onComplete takes no arguments, so the captured note
 * is the only context the adapter receives.
 */
package com.tordero.note.fragment;

import com.tordero.note.entities.NoteListEntity;

/**
 * Forwards unfollow completion to the adapter.
 */
final class UnfollowCompleteCallback implements DarenIndexInfoAdapter.OnCompleteCallback {
    private final DarenIndexInfoAdapter adapter;
    private final NoteListEntity.NoteBaseInfoEntity noteInfo;

    private UnfollowCompleteCallback(DarenIndexInfoAdapter adapter, NoteListEntity.NoteBaseInfoEntity noteInfo) {
        this.adapter = adapter;
        this.noteInfo = noteInfo;
    }

    public static DarenIndexInfoAdapter.OnCompleteCallback create(DarenIndexInfoAdapter adapter, NoteListEntity.NoteBaseInfoEntity noteInfo) {
        return new UnfollowCompleteCallback(adapter, noteInfo);
    }

    @Override
    public void onComplete() {
        DarenIndexInfoAdapter.onUnfollowComplete(adapter, noteInfo);
    }
}
