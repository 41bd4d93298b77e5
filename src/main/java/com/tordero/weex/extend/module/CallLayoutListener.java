/*
 * Global-layout listener that calls ShopModule._lambda$call$7 with the module, activity and input
 * field captured by create. Android fires this on each global layout pass of the view tree it is
 * registered with, so that method can run many times per registration.
 */
package com.tordero.weex.extend.module;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.widget.EditText;

final class CallLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ShopModule module;
    private final Activity activity;
    private final EditText editText;

    private CallLayoutListener(ShopModule module, Activity activity, EditText editText) {
        this.module = module;
        this.activity = activity;
        this.editText = editText;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(ShopModule module, Activity activity, EditText editText) {
        return new CallLayoutListener(module, activity, editText);
    }

    @Override
    public void onGlobalLayout() {
        ShopModule._lambda$call$7(module, activity, editText);
    }
}
