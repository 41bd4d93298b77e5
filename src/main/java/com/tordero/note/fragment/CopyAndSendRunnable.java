/*
 * Runs once a note's loading step is done. It hides the adapter's loading indicator if a listener
 * is set, copies the note content to the clipboard, and opens the friend-send dialog for that note
 * and its author.
 */
package com.tordero.note.fragment;

import android.support.v4.app.FragmentActivity;

import com.tordero.note.entities.NoteListEntity;
import com.tordero.shop.common.util.ClipboardUtils;
import com.tordero.shop.common.view.FriendSendDialog;

@SuppressWarnings("unused")
class CopyAndSendRunnable implements Runnable {

    final DarenIndexInfoAdapter adapter;
    final NoteListEntity.NoteBaseInfoEntity noteBaseInfo;

    CopyAndSendRunnable(DarenIndexInfoAdapter adapter, NoteListEntity.NoteBaseInfoEntity noteBaseInfo) {
        this.adapter = adapter;
        this.noteBaseInfo = noteBaseInfo;
    }

    @Override
    public void run() {
        if (adapter.onLoadingListener != null) {
            adapter.onLoadingListener.hideLoading();
        }
        ClipboardUtils.copy(adapter.mContext, noteBaseInfo.content);
        // The cast requires the adapter's context to be a FragmentActivity. The numeric note and
        // user ids are converted with String.valueOf before they reach the dialog.
        FriendSendDialog.start((FragmentActivity) adapter.mContext, String.valueOf(noteBaseInfo.noteId),
                String.valueOf(noteBaseInfo.userId));
    }
}
