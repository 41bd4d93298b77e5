/*
 * Reacts to the buttons of a note edit dialog for one note, closing the dialog before acting. Edit
 * routes to the note editor with the note id, delete passes the id to the adapter's optional
 * delete listener, and cancel only closes the dialog.
 */
package com.tordero.note.fragment;

import com.tordero.note.dialog.NoteEditDialog;
import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.helper.RouterHelper;

class EditDialogItemListener implements NoteEditDialog.OnItemClickListener {

    final DarenIndexInfoAdapter adapter;
    final NoteEditDialog dialog;
    final NoteListEntity.NoteBaseInfoEntity noteBaseInfo;

    EditDialogItemListener(DarenIndexInfoAdapter adapter, NoteEditDialog dialog, NoteListEntity.NoteBaseInfoEntity noteBaseInfo) {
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
        // Nothing is deleted here; the id string is handed to whatever delete listener the adapter
        // holds, if any.
        if(adapter.onNoteDeleteListener!=null){
            adapter.onNoteDeleteListener.onDelete(String.valueOf(noteBaseInfo.noteId));
        }
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
