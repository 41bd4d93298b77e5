/*
 * Ties a click to the view holder it was bound with, so the adapter's openHolderMenu receives both
 * the holder and the clicked view. Its state matches MoreActionClickListener, but it routes to a
 * different adapter method.
 */
package com.tordero.note.fragment;

import android.view.View;

import com.tordero.shop.common.base.BaseViewHolder;

/**
 * Forwards holder menu clicks to the adapter.
 */
final class HolderMenuClickListener implements View.OnClickListener {
    private final DarenIndexInfoAdapter adapter;
    private final BaseViewHolder holder;

    /**
     * Only the holder reference is stored, not a snapshot of its position or data.
     */
    private HolderMenuClickListener(DarenIndexInfoAdapter adapter, BaseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnClickListener create(DarenIndexInfoAdapter adapter, BaseViewHolder holder) {
        return new HolderMenuClickListener(adapter, holder);
    }

    @Override
    public void onClick(View view) {
        DarenIndexInfoAdapter.openHolderMenu(adapter, holder, view);
    }
}
