/*
 * Turns a view click into a call of ShopModule._lambda$call$6. It passes the module, the input
 * field, its parent ViewGroup and the JS callback captured by create, plus the clicked view. The
 * fields are final, so every click reports with the values fixed at create.
 */
package com.tordero.weex.extend.module;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.taobao.weex.bridge.JSCallback;

final class CallClickListener implements View.OnClickListener {
    private final ShopModule module;
    private final EditText editText;
    private final ViewGroup parent;
    private final JSCallback callback;

    private CallClickListener(ShopModule module, EditText editText, ViewGroup parent, JSCallback callback) {
        this.module = module;
        this.editText = editText;
        this.parent = parent;
        this.callback = callback;
    }

    public static View.OnClickListener create(ShopModule module, EditText editText, ViewGroup parent, JSCallback callback) {
        return new CallClickListener(module, editText, parent, callback);
    }

    @Override
    public void onClick(View view) {
        ShopModule._lambda$call$6(module, editText, parent, callback, view);
    }
}
