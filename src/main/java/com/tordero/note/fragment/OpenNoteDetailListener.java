/*
 * Sends a click, with the note base info captured at creation, to openNoteDetail.
 * NoteDetailClickListener instead captures the full note entity and calls openNoteFromEntity, so
 * the choice of class decides how much of the note the adapter gets.
 */
package com.tordero.note.fragment;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

/**
 * Forwards note detail clicks to the adapter.
 */
final class OpenNoteDetailListener implements View.OnClickListener {
    private final DarenIndexInfoAdapter adapter;
    private final NoteListEntity.NoteBaseInfoEntity noteInfo;

    private OpenNoteDetailListener(DarenIndexInfoAdapter adapter, NoteListEntity.NoteBaseInfoEntity noteInfo) {
        this.adapter = adapter;
        this.noteInfo = noteInfo;
    }

    public static View.OnClickListener create(DarenIndexInfoAdapter adapter, NoteListEntity.NoteBaseInfoEntity noteInfo) {
        return new OpenNoteDetailListener(adapter, noteInfo);
    }

    @Override
    public void onClick(View view) {
        DarenIndexInfoAdapter.openNoteDetail(adapter, noteInfo, view);
    }
}
