/*
 * Stand-in for the Weex SDK (pre-0.19), which no registry serves: see WXSDKInstance.
 * Told when a page scrolls.
 */
package com.taobao.weex.common;

import android.view.View;

public interface OnWXScrollListener {

    int IDLE = 0;
    int DRAGGING = 1;
    int SETTLING = 2;

    void onScrolled(View view, int x, int y);

    void onScrollStateChanged(View view, int x, int y, int newState);
}
