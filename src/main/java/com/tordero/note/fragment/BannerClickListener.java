/*
 * Pairs an adapter with a banner's image list. Each image click is then handed to a static adapter
 * method together with the clicked view, position and extra string.
 */
package com.tordero.note.fragment;

import android.view.View;

import com.tordero.shop.common.view.ImageHolderView;

import java.util.ArrayList;

/**
 * Forwards banner image clicks to the adapter.
 */
final class BannerClickListener implements ImageHolderView.ImageCLickListener {
    private final DarenIndexInfoAdapter adapter;
    /**
     * Only the list reference is stored, so the adapter sees the list's contents as they are at
     * click time, not at creation.
     */
    private final ArrayList images;

    private BannerClickListener(DarenIndexInfoAdapter adapter, ArrayList images) {
        this.adapter = adapter;
        this.images = images;
    }

    public static ImageHolderView.ImageCLickListener create(DarenIndexInfoAdapter adapter, ArrayList images) {
        return new BannerClickListener(adapter, images);
    }

    @Override
    public void click(View view, int position, String extra) {
        DarenIndexInfoAdapter.onBannerClick(adapter, images, view, position, extra);
    }
}
