/*
 * Stand-in for EasyFloat (com.lzf.easyfloat), which no registry serves: hands the float's view to
 * the app once it is inflated.
 */
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {

    void invoke(View view);
}
