/*
 * Sends a click, with the user info captured at creation, to the adapter's openUserProfile.
 * OpenAuthorProfileListener holds the same state but calls openAuthorProfile, so whichever class
 * is created determines the target.
 */
package com.tordero.note.fragment;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

/**
 * Forwards user profile clicks to the adapter.
 */
final class OpenUserProfileListener implements View.OnClickListener {
    private final DarenIndexInfoAdapter adapter;
    private final NoteListEntity.UserInfoVOEntity userInfo;

    private OpenUserProfileListener(DarenIndexInfoAdapter adapter, NoteListEntity.UserInfoVOEntity userInfo) {
        this.adapter = adapter;
        this.userInfo = userInfo;
    }

    public static View.OnClickListener create(DarenIndexInfoAdapter adapter, NoteListEntity.UserInfoVOEntity userInfo) {
        return new OpenUserProfileListener(adapter, userInfo);
    }

    @Override
    public void onClick(View view) {
        DarenIndexInfoAdapter.openUserProfile(adapter, userInfo, view);
    }
}
