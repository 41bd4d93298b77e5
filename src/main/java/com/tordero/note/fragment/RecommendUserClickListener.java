/*
 * Captures the user info, note base info and recommendation entity together at bind time. On click
 * it forwards all three, with the clicked view, to openRecommendUser. All three are stored by
 * reference, so the adapter sees their state at click time.
 */
package com.tordero.note.fragment;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

/**
 * Forwards recommended user clicks to the adapter.
 */
final class RecommendUserClickListener implements View.OnClickListener {
    private final DarenIndexInfoAdapter adapter;
    private final NoteListEntity.UserInfoVOEntity userInfo;
    private final NoteListEntity.NoteBaseInfoEntity noteInfo;
    private final NoteListEntity.RecommendInfoEntity recommendInfo;

    private RecommendUserClickListener(DarenIndexInfoAdapter adapter, NoteListEntity.UserInfoVOEntity userInfo, NoteListEntity.NoteBaseInfoEntity noteInfo, NoteListEntity.RecommendInfoEntity recommendInfo) {
        this.adapter = adapter;
        this.userInfo = userInfo;
        this.noteInfo = noteInfo;
        this.recommendInfo = recommendInfo;
    }

    public static View.OnClickListener create(DarenIndexInfoAdapter adapter, NoteListEntity.UserInfoVOEntity userInfo, NoteListEntity.NoteBaseInfoEntity noteInfo, NoteListEntity.RecommendInfoEntity recommendInfo) {
        return new RecommendUserClickListener(adapter, userInfo, noteInfo, recommendInfo);
    }

    @Override
    public void onClick(View view) {
        // Arguments go in the order user, note, recommendation, view. The three entity types
        // differ, so reordering them would fail to compile.
        DarenIndexInfoAdapter.openRecommendUser(adapter, userInfo, noteInfo, recommendInfo, view);
    }
}
