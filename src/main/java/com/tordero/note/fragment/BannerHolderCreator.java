/*
 * Supplies banner holders by calling a static adapter factory on every request. Nothing is cached
 * here, so each createHolder call yields whatever that method returns.
 */
package com.tordero.note.fragment;

import com.tordero.convenientbanner.holder.CBViewHolderCreator;

/**
 * Binds the banner holder creation logic.
 */
final class BannerHolderCreator implements CBViewHolderCreator {
    private final DarenIndexInfoAdapter adapter;

    private BannerHolderCreator(DarenIndexInfoAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns the interface type, so callers never depend on this class.
     */
    public static CBViewHolderCreator create(DarenIndexInfoAdapter adapter) {
        return new BannerHolderCreator(adapter);
    }

    @Override
    public Object createHolder() {
        return DarenIndexInfoAdapter.createBannerHolder(adapter);
    }
}
