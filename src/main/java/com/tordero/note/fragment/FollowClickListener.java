/*
 * Fixes a list position, user id and notice string when a follow button is bound. On click it
 * forwards them, with the clicked view, to a static adapter method.
 */
package com.tordero.note.fragment;

import android.view.View;

/**
 * Forwards follow button clicks to the adapter.
 */
final class FollowClickListener implements View.OnClickListener {
    private final DarenIndexInfoAdapter adapter;
    /**
     * Captured once: if the list changes after binding, the click still reports this original
     * position.
     */
    private final int position;
    private final String userId;
    private final String notice;

    private FollowClickListener(DarenIndexInfoAdapter adapter, int position, String userId, String notice) {
        this.adapter = adapter;
        this.position = position;
        this.userId = userId;
        this.notice = notice;
    }

    public static View.OnClickListener create(DarenIndexInfoAdapter adapter, int position, String userId, String notice) {
        return new FollowClickListener(adapter, position, userId, notice);
    }

    @Override
    public void onClick(View view) {
        DarenIndexInfoAdapter.onFollowClick(adapter, position, userId, notice, view);
    }
}
