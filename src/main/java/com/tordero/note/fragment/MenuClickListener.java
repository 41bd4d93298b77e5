/*
 * Opens a note's menu when its button is clicked. It passes the adapter, the note captured at bind
 * time and the clicked view to the adapter's static showNoteMenu.
 */
package com.tordero.note.fragment;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

final class MenuClickListener implements View.OnClickListener {

    private final DarenIndexInfoAdapter adapter;
    private final NoteListEntity.NoteBaseInfoEntity noteBaseInfo;

    private MenuClickListener(DarenIndexInfoAdapter adapter, NoteListEntity.NoteBaseInfoEntity noteBaseInfo) {
        this.adapter = adapter;
        this.noteBaseInfo = noteBaseInfo;
    }

    /**
     * The constructor is private, so callers get an instance only from this factory, typed as a
     * plain View.OnClickListener.
     */
    public static View.OnClickListener create(DarenIndexInfoAdapter adapter, NoteListEntity.NoteBaseInfoEntity noteBaseInfo) {
        return new MenuClickListener(adapter, noteBaseInfo);
    }

    @Override
    public void onClick(View view) {
        DarenIndexInfoAdapter.showNoteMenu(adapter, noteBaseInfo, view);
    }
}
