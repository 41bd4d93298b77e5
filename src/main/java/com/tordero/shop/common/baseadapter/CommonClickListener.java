/*
 * Single-method callback that receives the clicked View, so it can be a lambda target.
 */
package com.tordero.shop.common.baseadapter;

import android.view.View;

/**
 * 通用点击事件
 */

public interface CommonClickListener {
    void click(View view);
}
