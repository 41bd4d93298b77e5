/*
 * Captures the current user and the note's base info when the like button is bound. On every click
 * it forwards them, with the clicked view, to the adapter's toggleLike. Both objects are held by
 * reference, so repeated clicks operate on the same instances rather than on copies.
 */
package com.tordero.note.fragment;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

/**
 * Forwards like button clicks to the adapter.
 */
final class LikeClickListener implements View.OnClickListener {
    private final DarenIndexInfoAdapter adapter;
    private final NoteListEntity.CurrentUserEntity currentUser;
    private final NoteListEntity.NoteBaseInfoEntity noteInfo;

    private LikeClickListener(DarenIndexInfoAdapter adapter, NoteListEntity.CurrentUserEntity currentUser, NoteListEntity.NoteBaseInfoEntity noteInfo) {
        this.adapter = adapter;
        this.currentUser = currentUser;
        this.noteInfo = noteInfo;
    }

    /**
     * The factory hides the constructor and exposes only the listener interface.
     */
    public static View.OnClickListener create(DarenIndexInfoAdapter adapter, NoteListEntity.CurrentUserEntity currentUser, NoteListEntity.NoteBaseInfoEntity noteInfo) {
        return new LikeClickListener(adapter, currentUser, noteInfo);
    }

    @Override
    public void onClick(View view) {
        DarenIndexInfoAdapter.toggleLike(adapter, currentUser, noteInfo, view);
    }
}
