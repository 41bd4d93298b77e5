/*
 * Hides the adapter's optional loading indicator, puts the note's content on the clipboard, and
 * then opens the friend-send dialog keyed by the note id and the author's user id.
 */
package com.tordero.note.fragment;

import android.support.v4.app.FragmentActivity;

import com.tordero.note.entities.NoteListEntity;
import com.tordero.shop.common.util.ClipboardUtils;
import com.tordero.shop.common.view.FriendSendDialog;

@SuppressWarnings("unused")
class CopySendRunnable implements Runnable {

    final DarenIndexInfoAdapter adapter;
    final NoteListEntity.NoteBaseInfoEntity noteBaseInfo;

    CopySendRunnable(DarenIndexInfoAdapter adapter, NoteListEntity.NoteBaseInfoEntity noteBaseInfo) {
        this.adapter = adapter;
        this.noteBaseInfo = noteBaseInfo;
    }

    @Override
    public void run() {
        if (adapter.onLoadingListener != null) {
            adapter.onLoadingListener.hideLoading();
        }
        ClipboardUtils.copy(adapter.mContext, noteBaseInfo.content);
        // The adapter's context must be a FragmentActivity or this cast throws. Both ids travel to
        // the dialog as decimal strings.
        FriendSendDialog.start((FragmentActivity) adapter.mContext, String.valueOf(noteBaseInfo.noteId),
                String.valueOf(noteBaseInfo.userId));
    }
}
