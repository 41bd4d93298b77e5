/*
 * Click listener that passes the module captured by create and the clicked view to
 * ShopModule._lambda$callScrollerToImageAlert$18 on each click.
 */
package com.tordero.weex.extend.module;

import android.view.View;

final class ScrollerAlertClickListener implements View.OnClickListener {
    private final ShopModule module;

    private ScrollerAlertClickListener(ShopModule module) {
        this.module = module;
    }

    public static View.OnClickListener create(ShopModule module) {
        return new ScrollerAlertClickListener(module);
    }

    @Override
    public void onClick(View view) {
        ShopModule._lambda$callScrollerToImageAlert$18(module, view);
    }
}
