/*
 * Handles the three actions of NoteDeleteDialog for one note and dismisses the dialog before each.
 * Edit opens the note editor through RouterHelper, delete asks the presenter to remove the note,
 * and cancel only dismisses.
 */
package com.tordero.note;

import com.tordero.note.dialog.NoteDeleteDialog;
import com.tordero.note.entities.NoteListEntity;
import com.tordero.note.helper.RouterHelper;

class NoteDeleteDialogListener implements NoteDeleteDialog.OnItemClickListener {
    final NoteContentModel model;
    final NoteDeleteDialog dialog;
    final NoteListEntity.NoteBaseInfoEntity noteBaseInfo;

    NoteDeleteDialogListener(NoteContentModel model, NoteDeleteDialog dialog, NoteListEntity.NoteBaseInfoEntity noteBaseInfo) {
        this.model = model;
        this.dialog = dialog;
        this.noteBaseInfo = noteBaseInfo;
    }

    @Override
    public void onEdit() {
        dialog.dismiss();
        //点击编辑按钮
        RouterHelper.openNoteEdit(model.activity, String.valueOf(noteBaseInfo.noteId));
    }

    @Override
    public void onDelete() {
        // model.presenter must be a NoteContentPresenter; otherwise the cast below throws
        // ClassCastException.
        dialog.dismiss();
        //点击删除按钮
        ((NoteContentPresenter) model.presenter).requestDeleteNote(String.valueOf(noteBaseInfo.noteId));
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
