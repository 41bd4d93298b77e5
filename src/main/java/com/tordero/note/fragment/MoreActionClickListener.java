/*
 * Routes a more-button click, along with the holder captured at bind time, to showMoreActions. Its
 * state matches HolderMenuClickListener; the class chosen decides which adapter method runs.
 */
package com.tordero.note.fragment;

import android.view.View;

import com.tordero.shop.common.base.BaseViewHolder;

/**
 * Forwards more-button clicks on a holder to the adapter.
 */
final class MoreActionClickListener implements View.OnClickListener {
    private final DarenIndexInfoAdapter adapter;
    private final BaseViewHolder holder;

    /**
     * Private, so the static create is the only way to build one.
     */
    private MoreActionClickListener(DarenIndexInfoAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnClickListener create(DarenIndexInfoAdapter adapter, BaseViewHolder holder) {
        return new MoreActionClickListener(adapter, holder);
    }

    @Override
    public void onClick(View view) {
        DarenIndexInfoAdapter.showMoreActions(adapter, holder, view);
    }
}
