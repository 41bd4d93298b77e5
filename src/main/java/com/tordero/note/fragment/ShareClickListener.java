/*
 * Binds a note's share button. The note list entry, its play info, its base info and the author
 * info are captured when the listener is made. On each click they are passed with the clicked view
 * to the adapter's static shareNote.
 */
package com.tordero.note.fragment;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

final class ShareClickListener implements View.OnClickListener {

    private final DarenIndexInfoAdapter adapter;
    private final NoteListEntity noteList;
    private final NoteListEntity.NoteBaseInfoEntity.PlayInfoEntity playInfo;
    private final NoteListEntity.NoteBaseInfoEntity noteBaseInfo;
    private final NoteListEntity.UserInfoVOEntity userInfo;

    private ShareClickListener(DarenIndexInfoAdapter adapter,
                               NoteListEntity noteList,
                               NoteListEntity.NoteBaseInfoEntity.PlayInfoEntity playInfo,
                               NoteListEntity.NoteBaseInfoEntity noteBaseInfo,
                               NoteListEntity.UserInfoVOEntity userInfo) {
        this.adapter = adapter;
        this.noteList = noteList;
        this.playInfo = playInfo;
        this.noteBaseInfo = noteBaseInfo;
        this.userInfo = userInfo;
    }

    /**
     * playInfo and noteBaseInfo are supplied separately rather than read from noteList inside the
     * listener. shareNote receives all four, after the adapter and before the view.
     */
    public static View.OnClickListener create(DarenIndexInfoAdapter adapter,
                                              NoteListEntity noteList,
                                              NoteListEntity.NoteBaseInfoEntity.PlayInfoEntity playInfo,
                                              NoteListEntity.NoteBaseInfoEntity noteBaseInfo,
                                              NoteListEntity.UserInfoVOEntity userInfo) {
        return new ShareClickListener(adapter, noteList, playInfo, noteBaseInfo, userInfo);
    }

    @Override
    public void onClick(View view) {
        // The listener holds no sharing logic of its own; any change to how a note is shared
        // belongs in shareNote.
        DarenIndexInfoAdapter.shareNote(adapter, noteList, playInfo, noteBaseInfo, userInfo, view);
    }
}
