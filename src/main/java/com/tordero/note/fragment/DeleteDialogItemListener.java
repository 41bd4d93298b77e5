/*
 * Handles the three choices of a note delete dialog for one captured note, and each choice
 * dismisses the dialog first. Edit opens the note editor through RouterHelper with the note id as
 * a string. Delete reports that id to the adapter's delete listener.
 */
package com.tordero.note.fragment;

import com.tordero.note.dialog.NoteDeleteDialog;
import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.helper.RouterHelper;

class DeleteDialogItemListener implements NoteDeleteDialog.OnItemClickListener {

    final DarenIndexInfoAdapter adapter;
    final NoteDeleteDialog dialog;
    final NoteListEntity.NoteBaseInfoEntity noteBaseInfo;

    DeleteDialogItemListener(DarenIndexInfoAdapter adapter, NoteDeleteDialog dialog, NoteListEntity.NoteBaseInfoEntity noteBaseInfo) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.noteBaseInfo = noteBaseInfo;
    }

    @Override
    public void onEdit() {
        dialog.dismiss();
        RouterHelper.openNoteEdit(adapter.mContext, String.valueOf(noteBaseInfo.noteId));
    }

    @Override
    public void onDelete() {
        dialog.dismiss();
        // The delete listener is optional, so with none set a delete choice only closes the
        // dialog.
        if(adapter.onNoteDeleteListener!=null){
            adapter.onNoteDeleteListener.onDelete(String.valueOf(noteBaseInfo.noteId));
        }
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
