/*
 * Sends a click, with the user info captured at creation, to the adapter's openAuthorProfile.
 * OpenUserProfileListener has identical state but calls openUserProfile, so the class picked at
 * bind time fixes which method runs.
 */
package com.tordero.note.fragment;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

/**
 * Forwards author profile clicks to the adapter.
 */
final class OpenAuthorProfileListener implements View.OnClickListener {
    private final DarenIndexInfoAdapter adapter;
    private final NoteListEntity.UserInfoVOEntity userInfo;

    private OpenAuthorProfileListener(DarenIndexInfoAdapter adapter, NoteListEntity.UserInfoVOEntity userInfo) {
        this.adapter = adapter;
        this.userInfo = userInfo;
    }

    public static View.OnClickListener create(DarenIndexInfoAdapter adapter, NoteListEntity.UserInfoVOEntity userInfo) {
        return new OpenAuthorProfileListener(adapter, userInfo);
    }

    @Override
    public void onClick(View view) {
        DarenIndexInfoAdapter.openAuthorProfile(adapter, userInfo, view);
    }
}
