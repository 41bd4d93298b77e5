/*
 * Receives HiddenInputEvent values from an RxJava stream. It passes each one, with the module, the
 * input field and its parent ViewGroup captured by create, to ShopModule._lambda$call$4. Unlike
 * CallClickListener, it captures no JS callback.
 */
package com.tordero.weex.extend.module;

import android.view.ViewGroup;
import android.widget.EditText;

import com.tordero.weex.event.HiddenInputEvent;

import rx.functions.Action1;

final class CallHiddenInputAction implements Action1 {
    private final ShopModule module;
    private final EditText editText;
    private final ViewGroup parent;

    private CallHiddenInputAction(ShopModule module, EditText editText, ViewGroup parent) {
        this.module = module;
        this.editText = editText;
        this.parent = parent;
    }

    public static Action1 create(ShopModule module, EditText editText, ViewGroup parent) {
        return new CallHiddenInputAction(module, editText, parent);
    }

    @Override
    public void call(Object event) {
            ShopModule._lambda$call$4(module, editText, parent, (HiddenInputEvent) event);
    }
}
