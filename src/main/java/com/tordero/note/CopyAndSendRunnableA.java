/*
 * Hides the model's loading view, puts the note content on the clipboard, then opens
 * FriendSendDialog for that note and its author.
 */
package com.tordero.note;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;
import com.tordero.shop.common.util.ClipboardUtils;
import com.tordero.shop.common.view.FriendSendDialog;

class CopyAndSendRunnableA implements Runnable {
    final NoteContentModel model;
    final NoteListEntity.NoteBaseInfoEntity noteBaseInfo;

    CopyAndSendRunnableA(NoteContentModel model, NoteListEntity.NoteBaseInfoEntity noteBaseInfo) {
        this.model = model;
        this.noteBaseInfo = noteBaseInfo;
    }

    @Override
    public void run() {
        model.mLoadingView.setVisibility(View.GONE);
        //腔调文字复制到剪切板
        ClipboardUtils.copy(model.activity, noteBaseInfo.content);
        // Both ids are turned into strings with String.valueOf, so a noteId of 42 reaches the
        // dialog as "42".
        FriendSendDialog.start(model.activity, String.valueOf(noteBaseInfo.noteId), String.valueOf(noteBaseInfo.userId));
    }
}
