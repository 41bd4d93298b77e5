/*
 * Captures one user's info when bound, then on click passes it with the model and the clicked view
 * to NoteContentModel.handleUserClick.
 */
package com.tordero.note;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

final class UserClickListener implements View.OnClickListener {
    private final NoteContentModel model;
    private final NoteListEntity.UserInfoVOEntity userInfo;

    private UserClickListener(NoteContentModel model, NoteListEntity.UserInfoVOEntity userInfo) {
        this.model = model;
        this.userInfo = userInfo;
    }

    public static View.OnClickListener create(NoteContentModel model, NoteListEntity.UserInfoVOEntity userInfo) {
        return new UserClickListener(model, userInfo);
    }

    @Override
    public void onClick(View view) {
        NoteContentModel.handleUserClick(model, userInfo, view);
    }
}
