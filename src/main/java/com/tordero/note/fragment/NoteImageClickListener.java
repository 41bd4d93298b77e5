/*
 * Captures a list position and the note's base info. On click it hands both, with the clicked
 * view, to openNoteImage.
 */
package com.tordero.note.fragment;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

/**
 * Forwards note image clicks, with the holder position, to the adapter.
 */
final class NoteImageClickListener implements View.OnClickListener {
    private final DarenIndexInfoAdapter adapter;
    /**
     * Fixed at creation: a listener made for position 3 still reports 3 even if items are later
     * inserted above it, so it would need recreating on rebind to stay current.
     */
    private final int position;
    private final NoteListEntity.NoteBaseInfoEntity noteInfo;

    private NoteImageClickListener(DarenIndexInfoAdapter adapter, int position, NoteListEntity.NoteBaseInfoEntity noteInfo) {
        this.adapter = adapter;
        this.position = position;
        this.noteInfo = noteInfo;
    }

    public static View.OnClickListener create(DarenIndexInfoAdapter adapter, int position, NoteListEntity.NoteBaseInfoEntity noteInfo) {
        return new NoteImageClickListener(adapter, position, noteInfo);
    }

    @Override
    public void onClick(View view) {
        DarenIndexInfoAdapter.openNoteImage(adapter, position, noteInfo, view);
    }
}
