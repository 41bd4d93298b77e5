/*
 * Static helpers that get the InputMethodManager from an EditText's context to toggle, hide or
 * show the soft keyboard, or to ask whether input is active.
 */
package com.tordero.shop.common.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputMethodUtils {

    // 切换输入法
    public static void toggleInput(EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flips the keyboard between shown and hidden. When hiding, HIDE_NOT_ALWAYS leaves open a
        // keyboard that was shown with SHOW_FORCED.
        inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 隐藏输入法
    public static void hideInput(EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    // 显示输入法
    public static void showInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText,0);
    }

    public static boolean isShow(EditText editText){
        boolean ishow;
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive reports whether a view is active for input, not whether the keyboard is drawn.
        ishow = imm.isActive();
        return ishow;
    }
}
