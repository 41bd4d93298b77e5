/*
 * Holds one recommendation entity and on click passes it, with the clicked view, to openRecommend.
 * RecommendUserClickListener captures the same kind of entity plus user and note info and calls
 * openRecommendUser instead.
 */
package com.tordero.note.fragment;

import android.view.View;

import com.tordero.note.entities.NoteListEntity;

/**
 * Forwards recommend clicks to the adapter.
 */
final class RecommendClickListener implements View.OnClickListener {
    private final DarenIndexInfoAdapter adapter;
    private final NoteListEntity.RecommendInfoEntity recommendInfo;

    private RecommendClickListener(DarenIndexInfoAdapter adapter, NoteListEntity.RecommendInfoEntity recommendInfo) {
        this.adapter = adapter;
        this.recommendInfo = recommendInfo;
    }

    public static View.OnClickListener create(DarenIndexInfoAdapter adapter, NoteListEntity.RecommendInfoEntity recommendInfo) {
        return new RecommendClickListener(adapter, recommendInfo);
    }

    @Override
    public void onClick(View view) {
        DarenIndexInfoAdapter.openRecommend(adapter, recommendInfo, view);
    }
}
