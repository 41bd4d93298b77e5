/*
 * Forwards a click, with the whole note entity rather than only its base info, to
 * openNoteFromEntity. OpenNoteDetailListener, by contrast, captures just the base info object and
 * calls openNoteDetail.
 */
package com.tordero.note.fragment;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

/**
 * Forwards note clicks to the adapter.
 */
final class NoteDetailClickListener implements View.OnClickListener {
    private final DarenIndexInfoAdapter adapter;
    private final NoteListEntity note;

    private NoteDetailClickListener(DarenIndexInfoAdapter adapter, NoteListEntity note) {
        this.adapter = adapter;
        this.note = note;
    }

    public static View.OnClickListener create(DarenIndexInfoAdapter adapter, NoteListEntity note) {
        return new NoteDetailClickListener(adapter, note);
    }

    @Override
    public void onClick(View view) {
        DarenIndexInfoAdapter.openNoteFromEntity(adapter, note, view);
    }
}
