/*
 * Starts a note's video on click. It hands the adapter, the FrameLayout captured at creation, the
 * note's play info and the clicked view to the adapter's static playVideo.
 */
package com.tordero.note.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.tordero.note.entities.NoteListEntity;

final class PlayClickListener implements View.OnClickListener {

    private final DarenIndexInfoAdapter adapter;
    private final FrameLayout layout;
    private final NoteListEntity.NoteBaseInfoEntity.PlayInfoEntity playInfo;

    private PlayClickListener(DarenIndexInfoAdapter adapter, FrameLayout layout, NoteListEntity.NoteBaseInfoEntity.PlayInfoEntity playInfo) {
        this.adapter = adapter;
        this.layout = layout;
        this.playInfo = playInfo;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain one, returned as
     * View.OnClickListener with the layout and play info fixed at that moment.
     */
    public static View.OnClickListener create(DarenIndexInfoAdapter adapter, FrameLayout layout, NoteListEntity.NoteBaseInfoEntity.PlayInfoEntity playInfo) {
        return new PlayClickListener(adapter, layout, playInfo);
    }

    @Override
    public void onClick(View view) {
        DarenIndexInfoAdapter.playVideo(adapter, layout, playInfo, view);
    }
}
