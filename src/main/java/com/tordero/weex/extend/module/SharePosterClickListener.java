/*
 * Adapts SharePosterDialogFragment's share-click interface. Each click passes the chosen index
 * which, together with the module and activity captured by create, to
 * ShopModule._lambda$callScrollerToImageAlert$19. The int is passed through without any range
 * check here.
 */
package com.tordero.weex.extend.module;

import android.app.Activity;

import com.tordero.weex.detail.SharePosterDialogFragment;

final class SharePosterClickListener implements SharePosterDialogFragment.ShareClickListener {
    private final ShopModule module;
    private final Activity activity;

    private SharePosterClickListener(ShopModule module, Activity activity) {
        this.module = module;
        this.activity = activity;
    }

    public static SharePosterDialogFragment.ShareClickListener create(ShopModule module, Activity activity) {
        return new SharePosterClickListener(module, activity);
    }

    @Override
    public void click(int which) {
        ShopModule._lambda$callScrollerToImageAlert$19(module, activity, which);
    }
}
