/*
 * Permission callback that defers ShopModule.saveImageAndShare until the permission is granted; a
 * denial is ignored, and the request text is the activity's permission_denied_sdcard string
 * resource.
 */
package com.tordero.weex.extend.module;

import android.app.Activity;

import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.weex.R;
import com.taobao.weex.ui.view.WXScrollView;

class ShopModule$9 implements BaseActivity.PermissionCallback {
    final ShopModule shopModule;
    final Activity activity;
    final int which;
    final WXScrollView wxScrollView;

    ShopModule$9(ShopModule shopModule, Activity activity, int which, WXScrollView wxScrollView) {
        this.shopModule = shopModule;
        this.activity = activity;
        this.which = which;
        this.wxScrollView = wxScrollView;
    }

    public void noPermissionDenied() {
    }

    /**
     * Uses the activity, index and scroll view captured when the permission request was made.
     */
    public void permissionGranted() {
        shopModule.saveImageAndShare(activity, which, wxScrollView);
    }

    public String permissionDesc() {
        return activity.getString(R.string.permission_denied_sdcard);
    }
}
