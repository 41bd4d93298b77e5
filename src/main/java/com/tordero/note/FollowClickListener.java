/*
 * Captures the follow type and the target user's id and name when the button is bound, then on
 * click passes them with the clicked view to NoteContentModel.handleFollowClick.
 */
package com.tordero.note;

import android.view.View;

final class FollowClickListener implements View.OnClickListener {
    private final NoteContentModel model;
    /**
     * The value is passed through unchanged, and handleFollowClick decides what it means.
     */
    private final int followType;
    private final String userId;
    private final String userName;

    private FollowClickListener(NoteContentModel model, int followType, String userId, String userName) {
        this.model = model;
        this.followType = followType;
        this.userId = userId;
        this.userName = userName;
    }

    public static View.OnClickListener create(NoteContentModel model, int followType, String userId, String userName) {
        return new FollowClickListener(model, followType, userId, userName);
    }

    @Override
    public void onClick(View view) {
        NoteContentModel.handleFollowClick(model, followType, userId, userName, view);
    }
}
